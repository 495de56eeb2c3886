/*
 * Runs one purchase query off the calling thread. If the first service call returns 0, it fetches
 * the first page of owned purchases (null continuation token) and passes them to handlePurchases.
 * Any other result reports ready. Any exception, including a null service after a disconnect,
 * reports failure.
 */
package org.zenvavo.snowsporttirol.billing;

import android.os.Bundle;

class PurchaseQueryThread extends Thread {

	final InAppBillingHelper helper;

	PurchaseQueryThread(InAppBillingHelper helper) {
		this.helper = helper;
	}

	public void run() {
		try {
			int response = helper.service.a( 3, helper.activity.getPackageName(), "inapp");
			if ( response == 0 ) {
					Bundle ownedItems = helper.service.getPurchases( 3, helper.activity.getPackageName(), "inapp", null );
					helper.handlePurchases( ownedItems );
			} else {
				helper.notifyReady();
			}
			
	} catch ( Exception e ) {
	    	InAppBillingHelper.log.debug( "Requesting billing failed…", e );
			helper.notifyFailed();
	} 
	}
}
