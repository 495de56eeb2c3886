package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Stand-in for the Play billing service. It answers unpaid: billing is supported, no item is
 * owned, and a buy intent is handed out for any item not owned. Only a test's own call to
 * addOwned makes an item owned.
 */
public class BillingService extends IInAppBillingService.Stub {

	private final Context context;

	private final ArrayList<String> skus = new ArrayList<String>();

	private final ArrayList<String> purchases = new ArrayList<String>();

	private final ArrayList<String> signatures = new ArrayList<String>();

	public BillingService(Context context) {
		this.context = context;
	}

	public void addOwned(String sku, String purchaseData, String signature) {
		skus.add(sku);
		purchases.add(purchaseData);
		signatures.add(signature);
	}

	@Override
	public int a(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		// Response code 7 means the item is already owned.
		if (skus.contains(sku)) {
			bundle.putInt("RESPONSE_CODE", 7);
		} else {
			bundle.putInt("RESPONSE_CODE", 0);
			Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
					.putExtra("developerPayload", developerPayload);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		}
		return bundle;
	}
}
