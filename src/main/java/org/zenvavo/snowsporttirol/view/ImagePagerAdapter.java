/*
 * Pager adapter over the image screen's file list, making one ImageFragment per position with that
 * file's absolute path as its argument. The page count is read from the list on every call, so it
 * follows changes to that list.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.zenvavo.snowsporttirol.view.fragments.ImageFragment;

class ImagePagerAdapter extends FragmentStatePagerAdapter {

	final ImageActivity activity;

	public ImagePagerAdapter(final ImageActivity activity, final FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(final int position) {
		// The list is untyped, so each element is cast to File here.
		final Bundle args = ImageFragment.newArguments(((File) activity.files.get(position)).getAbsolutePath());
		return ImageFragment.instantiate(activity, ImageFragment.class.getName(), args);
	}

	/**
	 * The fragment shown at the position, or a new one if the pager holds none there.
	 */
	public Object getFragment(final ViewPager pager, final int position) {
		return instantiateItem(pager, position);
	}

	@Override
	public int getCount() {
		return activity.files.size();
	}
}
