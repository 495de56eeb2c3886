/*
 * Click listener that hides the given loading panel when clicked.
 */
package com.zenvavo.android.library.views;

import android.view.View;

class HideClickListener implements View.OnClickListener {
	final LoadingPanel panel;

	HideClickListener(LoadingPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.hide();
	}
}
