/*
 * Click handler that makes the media screen it holds reload, whatever view was clicked.
 */
package org.zenvavo.snowsporttirol.view;

import android.view.View;

class MediaClickListener implements View.OnClickListener {

	final MediaActivity activity;

	MediaClickListener(final MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.refresh();
	}
}
