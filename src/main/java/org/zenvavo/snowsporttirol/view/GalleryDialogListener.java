/*
 * Dialog button handler bound to one media file path; whichever button is pressed, it deletes that
 * file through the gallery screen.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.DialogInterface;

class GalleryDialogListener implements DialogInterface.OnClickListener {

	final GalleryActivity activity;

	final String path;

	GalleryDialogListener(final GalleryActivity activity, final String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.deleteMediaFile(path);
	}
}
