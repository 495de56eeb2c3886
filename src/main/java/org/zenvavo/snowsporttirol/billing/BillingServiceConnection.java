/*
 * Connects InAppBillingHelper to the billing service. On connect it stores the service interface
 * in the helper and starts a purchase query at once. On disconnect it clears that field, so later
 * queries hit a null service and report failure.
 */
package org.zenvavo.snowsporttirol.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {

	final InAppBillingHelper billing;

	BillingServiceConnection(InAppBillingHelper billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billing.service = IInAppBillingService.Stub.asInterface(service);
		billing.queryPurchases();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billing.service = null;
	}
}
