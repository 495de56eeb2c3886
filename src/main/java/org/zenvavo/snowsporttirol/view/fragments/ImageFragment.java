/*
 * Shows one image file full screen. onCreate reads the path from the arguments that newArguments
 * builds, onResume starts an ImageLoadTask that fetches the bitmap from the screen cache, and the
 * task calls showBitmap with the file's EXIF orientation. The fragment is retained across
 * configuration changes, so the task, cache and path survive while the view is rebuilt, and
 * onConfigurationChanged redraws from the kept bitmap. The share menu item sends the same file as
 * a JPEG stream.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.actionbarsherlock.view.MenuItem;
import com.zenvavo.android.library.image.ScaledImageCache;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.SnowsportTirolApplication;

public class ImageFragment extends LoadingPanelFragment {

    /**
     * onCreate reads the url key back. Its value is used as a local file path for the bitmap, EXIF
     * and share steps, not as a web address.
     */
    public static Bundle newArguments(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        return args;
    }

    static final Logger log = LoggerFactory.getLogger(ImageFragment.class);
    /**
     * imageLoader, url and the logger are package-private because ImageLoadTask uses them in its
     * background and result steps.
     */
    ScaledImageCache imageLoader;

    /**
     * Holds the EXIF orientation last shown, or 0 once onPause has cleared it;
     * onConfigurationChanged redraws only when this is non-zero.
     */
    private int orientation;

    private Bitmap bitmap;

    String url;

    private ImageView imageView;

    private ImageLoadTask loadTask;

    /**
     * The fields keep the unrotated bitmap, so a redraw from onConfigurationChanged never rotates
     * twice. An EXIF rotation of 90, 180 or 270 degrees is turned back upright, in either device
     * orientation; any other value is shown as it is.
     */
    final void showBitmap(Bitmap bitmap, int orientation) {
        this.bitmap = bitmap;
        this.orientation = orientation;
        // For example, ORIENTATION_ROTATE_270 gives 270, while ORIENTATION_NORMAL or a flip value
        // gives 0.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        int deviceOrientation = getActivity().getResources().getConfiguration().orientation;
        log.debug("Orientation is: " + deviceOrientation);
        log.debug("Image orientation is: " + orientation);
        // Both branches rotate the same way and differ only in scale type. In portrait, a rotated
        // image is cropped to fill the view. In landscape it ends as CENTER_INSIDE, because the
        // second setScaleType replaces the first.
        if (Configuration.ORIENTATION_PORTRAIT == deviceOrientation) {
            if (degrees == 0) {
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                // createBitmap with a rotation matrix returns a new bitmap; for 90 or 270 degrees
                // its sides swap, so an 800x600 source becomes 600x800.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
            }            
        } else {
            if (degrees == 0) {
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            }            
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void load() {
        // Prevents a second start while a fetch is still running, since both onResume and the
        // loading panel's retry call this.
        if (!loadTask.isRunning()) {
            loadTask.execute();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both values are cleared in onPause, so a configuration change while paused does nothing
        // and the image comes back through load on the next onResume.
        if (bitmap != null && orientation != 0) {
            showBitmap(bitmap, orientation);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining keeps this instance, and with it loadTask, imageLoader and url, across
        // rotation. onCreate does not run again, but onCreateView does, which refreshes imageView.
        setRetainInstance(true);
        log.debug("Created.");
        imageLoader = SnowsportTirolApplication
                .getScreenCache(getActivity());
        loadTask = new ImageLoadTask(this);
        // Requires arguments to be set, as newArguments builds them; otherwise getArguments
        // returns null here.
        url = getArguments().getString("url");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, null);
        imageView = (ImageView) view.findViewById(R.id.fragment_image_image);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.menu_share) {
            log.debug("Sharing clicked for: " + url);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Sends the file as a stream through a system chooser; the MIME type is fixed to JPEG
            // whatever the file holds.
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(url)));
            startActivity(Intent.createChooser(shareIntent, "Sharen"));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        // Clearing both fields drops the fragment's reference to the bitmap while paused.
        orientation = 0;
        bitmap = null;
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        load();
    }
}
