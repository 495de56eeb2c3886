/*
 * Applies a fixed visibility to a fixed view when run, so the change can be passed on as a
 * Runnable.
 */
package com.zenvavo.android.library.visibility;

import android.view.View;

public class VisibilityRunnable implements Runnable {

	private View view;
	private int visibility;

	public VisibilityRunnable(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		view.setVisibility(visibility);
	}

}
