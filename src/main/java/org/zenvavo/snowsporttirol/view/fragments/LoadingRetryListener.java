/*
 * Forwards a retry click on the loading panel to the owning fragment's load.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class LoadingRetryListener implements OnClickListener {
    final LoadingPanelFragment owner;

    LoadingRetryListener(LoadingPanelFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.load();
    }
}
