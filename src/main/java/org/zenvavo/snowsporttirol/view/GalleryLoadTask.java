/*
 * Fills the gallery screen's adapter from the media cache once the SD-card task delivers its
 * result. A photo gallery gets pictures and the video type gets videos; each list is grouped into
 * rows before it is set on the adapter, and any other media type sets nothing. The base result
 * handling runs after the items are set. A media storage failure skips all of this and shows an
 * SD-card-not-mounted message in the loading panel.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.Activity;
import android.text.Html;

import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.MediaCache;
import org.zenvavo.snowsporttirol.booklet.MediaStorageException;
import org.zenvavo.snowsporttirol.view.tasks.SdcardDownloadTask;

class GalleryLoadTask extends SdcardDownloadTask {

	final GalleryActivity activity;

	GalleryLoadTask(final GalleryActivity activity, final Activity hostActivity, final LoadingPanel loadingPanel) {
		super(hostActivity, loadingPanel);
		this.activity = activity;
	}

	protected void loadGallery(final Void param) {
		try {
			if (activity.isPhotoGallery()) {
				activity.adapter.setItems(activity.adapter.groupIntoRows(MediaCache.getInstance(getContext())
						.getPictures()));
			} else if (activity.mediaType.equals(GalleryActivity.TYPE_VIDEO)) {
				activity.adapter.setItems(activity.adapter.groupIntoRows(MediaCache.getInstance(getContext())
						.getVideos()));
			}
			super.onResult(param);
		} catch (final MediaStorageException e) {
			activity.loadingPanel.setError(Html.fromHtml(activity.getString(R.string.activity_media_sdcard_not_mounted)));
		}
	}

	@Override
	protected void onResult(final Object result) {
		loadGallery((Void) result);
	}

}
