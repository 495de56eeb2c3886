/*
 * Passes the restored SKUs and purchase data to the listener. Both lists are held by reference and
 * were already pruned of unverified purchases.
 */
package org.zenvavo.snowsporttirol.billing;

import java.util.ArrayList;

class PurchasesRestoredTask implements Runnable {
	
	final InAppBillingHelper helper;
	final ArrayList items;
	final ArrayList data;

	PurchasesRestoredTask(InAppBillingHelper helper, ArrayList items, ArrayList data) {
		this.helper = helper;
		this.items = items;
		this.data = data;
	}
	
	@Override
	public void run() {
		helper.listener.onPurchasesRestored(items, data);		
	}

}
