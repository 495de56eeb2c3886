/*
 * Click handler that makes the scheme screen it holds load again, whatever view was clicked.
 */
package org.zenvavo.snowsporttirol.view;

import android.view.View;

class SchemeClickListener implements View.OnClickListener {

	final SchemeActivity activity;

	SchemeClickListener(final SchemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.load();
	}

}
