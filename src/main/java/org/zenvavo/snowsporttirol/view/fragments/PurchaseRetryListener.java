/*
 * Retry action for the panel that onBillingReady shows; as with MarketRetryListener, a click asks
 * the billing helper to query purchases again.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class PurchaseRetryListener implements OnClickListener {

    final SchemeListFragment owner;

    PurchaseRetryListener(SchemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.billing.tryQueryPurchases();
    }
}
