/*
 * Callbacks InAppBillingHelper delivers on its handler's thread: failure, readiness, or restored
 * purchases.
 */
package org.zenvavo.snowsporttirol.billing;

import java.util.List;

public interface BillingListener {

    public void onBillingFailed();

    public void onPurchasesRestored( List boughtSKUs, List receipts );
    
    public void onBillingReady();
	
}
