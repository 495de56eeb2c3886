/*
 * Click listener that does nothing; the loading panel sets it on itself to consume clicks.
 */
package com.zenvavo.android.library.views;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final LoadingPanel panel;

	NoOpClickListener(LoadingPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		// Do nothing...
	}
}
