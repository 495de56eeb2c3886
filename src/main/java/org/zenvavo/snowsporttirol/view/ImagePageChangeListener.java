/*
 * Keeps the image screen's action bar title in step with the pager by showing the selected page's
 * position out of the file count; scroll events are ignored.
 */
package org.zenvavo.snowsporttirol.view;

import android.support.v4.view.ViewPager;

import org.zenvavo.snowsporttirol.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageActivity activity;

	ImagePageChangeListener(final ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		// Position is 0-based, so the third of 10 files puts 3 and 10 into the title.
		activity.getSupportActionBar().setTitle(
				activity.getString(R.string.activity_image_title, position + 1, activity.files.size()));
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// do nothing
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// do nothing
	}
}
