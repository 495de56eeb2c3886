package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;

import org.zenvavo.snowsporttirol.view.fragments.ImageFragment;

/**
 * One page per entry of activity.files, each shown by an ImageFragment.
 */
class ImagePagerAdapter extends android.support.v4.app.w {

	final ImageActivity activity;

	public ImagePagerAdapter(final ImageActivity activity, final android.support.v4.app.o fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(final int position) {
		// The position indexes activity.files directly, so it must stay below files.size().
		final Bundle args = ImageFragment.newInstance(((File) activity.files.get(position)).getAbsolutePath());
		return ImageFragment.instantiate(activity, ImageFragment.class.getName(), args);
	}

	@Override
	public int b() {
		return activity.files.size();
	}
}
