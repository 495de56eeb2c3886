/*
 * Click handler that makes the gallery screen it holds reload, whatever view was clicked.
 */
package org.zenvavo.snowsporttirol.view;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	GalleryClickListener(final GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.refresh();
	}

}
