/*
 * Loads gallery cells from the application's thumbnail cache, keyed by file path, and hides any
 * cell whose file is null.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zenvavo.android.library.visibility.VisibilityRunnable;

import java.io.File;

import org.zenvavo.snowsporttirol.SnowsportTirolApplication;

public class ImageCacheGalleryAdapter extends GalleryAdapter {

    public ImageCacheGalleryAdapter(OnClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public void loadImage(File file, ImageView image) {
        // A null file marks an empty cell at the end of the last row. INVISIBLE keeps the cell's
        // space in the layout, so the row's other cells stay in place, but the cell shows nothing.
        if (file == null) {
            image.setVisibility(View.INVISIBLE);
        } else {
            // Each runnable pairs this image with one visibility value and is handed to the
            // cache's load call.
            final VisibilityRunnable setToInvisible = new VisibilityRunnable(image,
                    View.INVISIBLE);
            final VisibilityRunnable setToVisible = new VisibilityRunnable(
                    image, View.VISIBLE);
            // The absolute path is the cache key. setToInvisible is passed for two of the three
            // callbacks.
            final String key = file.getAbsolutePath();
            SnowsportTirolApplication.getThumbnailCache(image.getContext())
                    .load(key, image, setToInvisible, setToVisible, setToInvisible);
        }
    }
}
