/*
 * Click handler that makes the avalanche screen it holds reload, whatever view was clicked.
 */
package org.zenvavo.snowsporttirol.view;

import android.view.View;

class AvalangeClickListener implements View.OnClickListener {

	final AvalangeActivity activity;

	AvalangeClickListener(final AvalangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.refresh();
	}

}
