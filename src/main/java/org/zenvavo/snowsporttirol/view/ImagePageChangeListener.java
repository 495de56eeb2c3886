package org.zenvavo.snowsporttirol.view;

import android.support.v4.view.bm;

import org.zenvavo.snowsporttirol.R;

class ImagePageChangeListener implements bm {

	final ImageActivity activity;

	ImagePageChangeListener(final ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final int position) {
		// The title counts from one: index 0 of 12 files reads as 1 and 12.
		activity.getSupportActionBar().setTitle(
				activity.getString(R.string.activity_image_title, position + 1, activity.files.size()));
	}

	@Override
	public void a(final int position, final float positionOffset, final int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void b(final int state) {
		// do nothing
	}
}
