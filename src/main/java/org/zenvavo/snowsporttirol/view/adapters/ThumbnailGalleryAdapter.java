/*
 * Loads gallery cells from the application's icon cache rather than the thumbnail cache, keyed by
 * the file's absolute path; a null file hides the cell.
 */
package org.zenvavo.snowsporttirol.view.adapters;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zenvavo.android.library.visibility.VisibilityRunnable;

import java.io.File;

import org.zenvavo.snowsporttirol.SnowsportTirolApplication;

public class ThumbnailGalleryAdapter extends GalleryAdapter {

    public ThumbnailGalleryAdapter(OnClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public void loadImage(File file, ImageView image) {
        if (file == null) {
            image.setVisibility(View.INVISIBLE);
        } else {
            final VisibilityRunnable setToInvisible = new VisibilityRunnable(image,
                    View.INVISIBLE);
            final VisibilityRunnable setToVisible = new VisibilityRunnable(
                    image, View.VISIBLE);
            // Two File objects naming the same absolute path give the same key.
            final String key = file.getAbsolutePath();
            SnowsportTirolApplication
                    .getIconCache(image.getContext())
                    .load(key, image, setToInvisible, setToVisible, setToInvisible);
        }
    }

}
