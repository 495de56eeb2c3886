/*
 * Retry action for the panel that onBillingFailed shows; a click asks the fragment's billing
 * helper to query purchases again.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class MarketRetryListener implements OnClickListener {

    final SchemeListFragment owner;

    MarketRetryListener(SchemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.billing.tryQueryPurchases();
    }
}
