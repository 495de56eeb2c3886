/*
 * Media screen that starts the camera apps for photos and videos, shows how many of each are
 * stored, and opens GalleryActivity for either type. Capture intents write to URIs reserved by
 * MediaCache. Loading runs through an SdcardDownloadTask with a BugfixMode. Each resume sets the
 * mode to NORMAL, and a successful capture switches it to PICTURE_BUGFIX or VIDEO_BUGFIX.
 * setLoadMode stores the mode and calls refresh, which starts the task only if it is idle. Because
 * onActivityResult runs before onResume, a capture's bugfix load starts first, and the NORMAL
 * start on resume is skipped while that load is still running.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zenvavo.android.library.views.LoadingPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.BugfixMode;
import org.zenvavo.snowsporttirol.booklet.MediaCache;
import org.zenvavo.snowsporttirol.booklet.MediaStorageException;
import org.zenvavo.snowsporttirol.view.tasks.SdcardDownloadTask;

public class MediaActivity extends TabBarActivity implements View.OnClickListener {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(MediaActivity.class);

    /** Take photo button. */
    private View takePhotoButton;

    /** Take video button. */
    private View takeVideoButton;

    /** Photo count text. */
    private TextView photoCountText;

    /** Video count text. */
    private TextView videoCountText;
    
    /** Photo item. */
    private View photoItem;
    
    /** Video item. */ 
    private View videoItem;

    /** Media storage. */
    private MediaCache mediaStorage;

    private SdcardDownloadTask loader;
    
    private LoadingPanel loadingPanel;
    
    /**
     * The mode passed to the loader on each refresh; the last value set wins.
     */
    private BugfixMode loadMode;
    
    /** Refresh content. */
    final void refresh() {
        if (!loader.isRunning()) {
            loader.start(loadMode);
        }
    }

    /**
     * Set load mode.
     * @param mode load mode 
     */
    private void setLoadMode(BugfixMode mode){
        // The mode is stored even when refresh skips the start, so the next refresh uses it.
        loadMode = mode;
        refresh();
    }
    
    /**
     * Update image and video counts.
     */
    final void updateCounts() {
        // Counts are shown in parentheses; for example, 3 pictures display as "(3)".
        photoCountText.setText("(" + mediaStorage.getPictureCount() + ")");
        videoCountText.setText("(" + mediaStorage.getVideoCount() + ")");
    }
    

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // request code 1: photo capture, 2: video capture
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only successful captures trigger a reload here; canceled or failed results fall
            // through to the base class.
            setLoadMode(BugfixMode.PICTURE_BUGFIX);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            setLoadMode(BugfixMode.VIDEO_BUGFIX);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Click listener, handles taking pictures and videos.
     */
    @Override
    public void onClick(final View view) {
        if (view == takePhotoButton) {
            try {
                    // EXTRA_OUTPUT asks the camera app to write to a URI reserved by MediaCache.
                    // If storage is unavailable, newPictureUri throws MediaStorageException and a
                    // dialog is shown instead.
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mediaStorage.newPictureUri());
                    // In MediaStore, a quality value of 1 requests high quality.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                            1);
                    // Request code 1 must match the photo branch in onActivityResult.
                    startActivityForResult(intent, 1);
            } catch (final MediaStorageException e) {
                DialogUtils.showSdCardNotMounted(this);
            }
        } else if (view == takeVideoButton) {
            try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mediaStorage.newVideoUri());
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                            1);
                    // Request code 2 must match the video branch in onActivityResult.
                    startActivityForResult(intent, 2);
            } catch (final MediaStorageException e) {
                DialogUtils.showSdCardNotMounted(this);
            }
        } else if (view == photoItem) {
            Intent intent = new Intent(this, GalleryActivity.class);
            // GalleryActivity chooses its adapter and title from this type extra.
            intent.putExtra(GalleryActivity.EXTRA_TYPE, GalleryActivity.TYPE_PHOTO);
            startActivity(intent);
        } else if (view == videoItem) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra(GalleryActivity.EXTRA_TYPE, GalleryActivity.TYPE_VIDEO);
            startActivity(intent);
        } else {
            // Clicks on any other view go to the tab bar base class.
            super.onClick(view);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        mediaStorage = MediaCache.getInstance(this);
        photoCountText = (TextView) findViewById(R.id.activity_media_item_photonumber);
        videoCountText = (TextView) findViewById(R.id.activity_media_item_videonumber);
        takePhotoButton = findViewById(R.id.activity_media_button_takephoto);
        takeVideoButton = findViewById(R.id.activity_media_button_takevideo);
        photoItem = findViewById(R.id.activity_media_item_photo);
        videoItem = findViewById(R.id.activity_media_item_video);
        loadingPanel = (LoadingPanel) findViewById(R.id.loadingpanel);
        // The loading panel's retry action is routed through MediaClickListener.
        loadingPanel.setRetryListener(new MediaClickListener(this));
        takePhotoButton.setOnClickListener(this);
        takeVideoButton.setOnClickListener(this);
        photoItem.setOnClickListener(this);
        videoItem.setOnClickListener(this);
        // The loader is created after the views and the loading panel it needs are assigned.
        loader = new MediaLoadTask(this, this, loadingPanel);
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // NORMAL mode is set on every resume, and the counts and lists are reloaded.
        setLoadMode(BugfixMode.NORMAL);
        logger.debug("Images reloaded.");
    }
}
