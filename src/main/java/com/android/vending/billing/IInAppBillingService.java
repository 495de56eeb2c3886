/*
 * Declares the billing service calls the app makes through a binder: a purchases query that takes
 * a continuation token and a buy-intent request, both answered in a Bundle. Stub attaches itself
 * under the descriptor, so asInterface hands back an implementation only when the binder lives in
 * the same process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Play billing service interface (version 3): only the calls this app makes. Stub takes the
 * service's side within the process.
 */
public interface IInAppBillingService extends IInterface {

	/** isBillingSupported: 0 when in-app billing of the type is supported. */
	int a(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			// A null binder gives null, and so does a binder with nothing attached under
			// DESCRIPTOR, because queryLocalInterface then has no local object to return.
			return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
