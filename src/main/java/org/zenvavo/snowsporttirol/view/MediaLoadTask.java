/*
 * When the SD-card task delivers its result, it first asks the media screen to update its counts
 * and then runs the base result handling.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.Activity;

import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.snowsporttirol.view.tasks.SdcardDownloadTask;

class MediaLoadTask extends SdcardDownloadTask {

	final MediaActivity activity;

	MediaLoadTask(final MediaActivity activity, final Activity hostActivity, final LoadingPanel loadingPanel) {
		super(hostActivity, loadingPanel);
		this.activity = activity;
	}

	protected void loadMedia(final Void param) {
		activity.updateCounts();
		super.onResult(param);
	}

	@Override
	protected void onResult(final Object result) {
		loadMedia((Void) result);
	}

}
