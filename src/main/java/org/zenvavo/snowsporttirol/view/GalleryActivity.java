/*
 * Lists either photos or videos from storage, chosen by the "type" extra, which is TYPE_PHOTO or
 * TYPE_VIDEO. onCreate picks the matching adapter, and each resume calls refresh, which starts the
 * SdcardDownloadTask in NORMAL mode. Two menu items switch between a delete mode and a share mode,
 * and at most one of them is on at a time. onClick routes a tapped item by the current mode: ask
 * to delete, share, or open. Every branch reads the tapped view's tag as the file path. onPause
 * clears the pending queue of whichever cache matches the media type.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenvavo.android.library.views.LoadingPanel;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.SnowsportTirolApplication;
import org.zenvavo.snowsporttirol.booklet.BugfixMode;
import org.zenvavo.snowsporttirol.view.adapters.GalleryAdapter;
import org.zenvavo.snowsporttirol.view.adapters.ImageCacheGalleryAdapter;
import org.zenvavo.snowsporttirol.view.adapters.ThumbnailGalleryAdapter;
import org.zenvavo.snowsporttirol.view.tasks.SdcardDownloadTask;

public class GalleryActivity extends BaseActivity implements  View.OnClickListener{

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(GalleryActivity.class);

    /**
     * Intent extra key that onCreate reads; its value must equal TYPE_PHOTO or TYPE_VIDEO.
     */
    public static String EXTRA_TYPE = "type";
    
    public static String TYPE_VIDEO = "video";
    
    public static String TYPE_PHOTO = "photo";
    
    /** List of pictures. */
    private ListView list;

    /**
     * Assigned in onCreate; it stays null when the type matches neither constant.
     */
    GalleryAdapter adapter;
    
    private MenuItem shareItem;
    
    private MenuItem deleteItem;
   
    /**
     * Comes from the intent, so the extra must be present; isPhotoGallery calls equals on it.
     */
    String mediaType;
    
    private SdcardDownloadTask loader;
    
    LoadingPanel loadingPanel;
    
    /**
     * Only one mode is on at a time, because toggleMode clears the other mode whenever it switches
     * one on.
     */
    private boolean deleteMode = false; 
    
    private boolean shareMode = false; 

    /** Refresh content. */
    final void refresh() {
        if (!loader.isRunning()) {
            // The gallery always loads in NORMAL mode, unlike MediaActivity, which switches modes
            // after a capture.
            loader.start(BugfixMode.NORMAL);
        }
    }

    /**
     * Share a file.
     * 
     * @param v
     *            element tag clicked.
     */
    private void shareFile(View v){
        String path = v.getTag().toString();
        logger.debug("Sharing clicked for: " + path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Every photo is shared as JPEG and every video as MP4, chosen only by the gallery type.
        shareIntent.setType(isPhotoGallery() ? "image/jpeg" : "video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(shareIntent, "Sharen"));
    }

    /**
     * Toggle delete or share mode.
     * @param item clicked 
     */
    private void toggleMode(MenuItem item){
        // Example: with share mode on, tapping delete turns delete on and share off, and resets
        // the share icon.
        if (item==deleteItem){
            if (!deleteMode){
                deleteItem.setIcon(R.drawable.ic_menu_close_clear_cancel);
                shareItem.setIcon(R.drawable.ic_menu_share);
                deleteMode=true;
                shareMode=false;
                Toast.makeText(this, isPhotoGallery() ? R.string.gallery_delete_toast_photo : R.string.gallery_delete_toast_video, Toast.LENGTH_SHORT).show();
            } else {
                // Switching a mode off resets only its own icon, since the other mode is already
                // off.
                deleteItem.setIcon(R.drawable.ic_menu_delete);
                deleteMode=false;
            }
        } else if (item==shareItem) {
            if (!shareMode){
                shareItem.setIcon(R.drawable.ic_menu_close_clear_cancel);
                deleteItem.setIcon(R.drawable.ic_menu_delete);
                shareMode=true;
                deleteMode=false;
                Toast.makeText(this, isPhotoGallery() ? R.string.gallery_share_toast_photo : R.string.gallery_share_toast_video, Toast.LENGTH_SHORT).show();
            } else {
                shareItem.setIcon(R.drawable.ic_menu_share);
                shareMode=false;
            }
        }
    }    
    
    /**
     * Opens a dialog and asks the user to confirm the deletion.
     * @param v clicked view.
     */
    private void confirmDelete(View v) {
        // The path is handed to the positive button's listener; the negative button has no
        // listener and simply closes the dialog.
        String path = (String) v.getTag();
        new AlertDialog.Builder(this).
        setTitle(R.string.gallery_delete_alert_title).
        setMessage(isPhotoGallery() ? R.string.gallery_delete_alert_message_photo : R.string.gallery_delete_alert_video).setCancelable(true).
        setPositiveButton(R.string.gallery_delete_alert_yes, new GalleryDialogListener(this, path)).
        setNegativeButton(R.string.gallery_delete_alert_no, null).create().show();
    }
    
    final boolean isPhotoGallery() {
        // Compares against the photo constant; a null mediaType would throw here.
        return mediaType.equals(TYPE_PHOTO);
    }
    
    /**
     * Open the clicked file.
     * @param v clicked file. 
     */
    private void openItem(View v){
        // ImageActivity receives the path under "initial_index" and uses it to pick its starting
        // page.
        if(isPhotoGallery()){
            String path = (String) v.getTag();
            Intent intent = new Intent(this, ImageActivity.class);
            intent.putExtra("initial_index", path);
            startActivity(intent);
        }else if(mediaType.equals(TYPE_VIDEO)){
            logger.debug("Starting: file://" + v.getTag());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Videos are handed to any external viewer through a file URI.
            intent.setDataAndType(Uri.parse("file://" + v.getTag()), "video/mp4");
            startActivity(intent);
        }
    }

    /**
     * Deletes the given file.
     * @param path file path.
     */
    protected void deleteMediaFile(String path){
        File todelete = new File(path);
        // The delete result is ignored, so refresh reloads the list whether or not the file was
        // removed.
        todelete.delete();
        refresh();
    }
    
    @Override
    public void onClick(View v) {
        // Delete mode takes priority over share mode; with both off, a tap opens the item.
        if (deleteMode){
            confirmDelete(v);
        }else if (shareMode){
            shareFile(v);
        }else{
            openItem(v);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        list = (ListView) findViewById(R.id.activity_gallery_list);
        mediaType = getIntent().getStringExtra(EXTRA_TYPE);
        // mediaType must be read before this point, because it decides the adapter and the title.
        if(isPhotoGallery()){
            adapter = new ImageCacheGalleryAdapter(this);
            getSupportActionBar().setTitle(R.string.activity_gallery_type_photo);
        }else if(mediaType.equals(TYPE_VIDEO)){
            adapter = new ThumbnailGalleryAdapter(this);
            getSupportActionBar().setTitle(R.string.activity_gallery_type_video);
        }
        list.setAdapter(adapter);
        loadingPanel = (LoadingPanel) findViewById(R.id.loadingpanel);
        // The loading panel's retry action is routed through GalleryClickListener.
        loadingPanel.setRetryListener(new GalleryClickListener(this));
        loader = new GalleryLoadTask(this, this, loadingPanel);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_gallery, menu);
        // Both items are kept so that toggleMode and onOptionsItemSelected can compare items by
        // identity.
        deleteItem = menu.findItem(R.id.menu_delete);
        shareItem = menu.findItem(R.id.menu_share);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returning true consumes the event, so the base class never sees the two mode items.
        if (item==deleteItem || item==shareItem) {
            toggleMode(item);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();
        // Pending thumbnail loads are dropped when the screen leaves the foreground. Videos use
        // the icon cache instead.
        if(isPhotoGallery()){
            logger.debug("Stopping image loading.");
            SnowsportTirolApplication.getThumbnailCache(this).clearQueue();
        }else if(mediaType.equals(TYPE_VIDEO)){
            logger.debug("Stopping image loading.");
            SnowsportTirolApplication.getIconCache(this).clearQueue();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up files that were added or deleted while this screen was
        // away.
        refresh();
    }
}
