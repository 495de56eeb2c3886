/*
 * Loads the image for an ImageFragment in the background and applies it in the result step.
 * doInBackground asks the fragment's screen cache for the bitmap at the fragment's path. onResult
 * reads that file's EXIF orientation, hands both to showBitmap, then hides the loading panel. If
 * reading EXIF or showing the image throws, the panel shows the loading error text instead.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.view.tasks.FragmentLoadingTask;

class ImageLoadTask extends FragmentLoadingTask {

    final ImageFragment owner;

    public ImageLoadTask(ImageFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object params) {
        return loadBitmap((Void) params);
    }

    @Override
    protected void onResult(Object result) {
        applyOrientation((Bitmap) result);
    }

    protected Bitmap loadBitmap(Void params) {
        return owner.imageLoader.getBitmap(owner.url);
    }

    protected void applyOrientation(Bitmap result) {
        // showBitmap and the panel hide both sit inside the try. The panel is hidden only after a
        // successful show, and a failure in either step leads to the error text.
        try {
            ExifInterface exif = new ExifInterface(owner.url);
            // ORIENTATION_NORMAL is the fallback when the tag is absent, and showBitmap treats it
            // as no rotation.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            owner.showBitmap(result, orientation);  
            super.onResult(result);
        } catch (Exception e) {
            ImageFragment.log.debug("Exif readout failed.", e);
            Spannable errorText = new SpannableString(Html.fromHtml(owner
                    .getString(R.string.loading_panel_error)));
            // Colours the whole error text white, from index 0 to its length.
            errorText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                    errorText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            owner.getLoadingPanel().setError(errorText);
        }
    }
}
