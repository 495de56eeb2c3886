/*
 * Applies a loaded bitmap to an ImageView when run on the UI handler, but only if the view's tag
 * still equals this setter's key. ScaledImageCache.load sets that tag to the newest requested key,
 * so a view reused for another key ignores stale results. A null bitmap means the load failed and
 * triggers the failure callback. Otherwise the success callback runs after the image is set.
 */
package com.zenvavo.android.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageSetter implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ImageSetter.class);

    private Bitmap bitmap;
    private ImageView view;
    private Object key;
    private Runnable successCallback;
    private Runnable failureCallback;
    private String name;

    public ImageSetter(ImageView view, Object key, Runnable successCallback, Runnable failureCallback, String name) {
        super();
        this.view = view;
        this.key = key;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.name = name;
    }

    public ImageView getView() {
        return view;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Object getKey() {
        return key;
    }

    @Override
    public void run() {
        // If the view has been rebound to another key, neither callback runs and only a trace
        // message is logged.
        if (key.equals(view.getTag())) {
            if (bitmap == null) {
                log.warn("{} [imagesetter]: Failure occured for: {}", this.name, key);
                if (failureCallback != null) {
                    failureCallback.run();
                }
            } else {
                view.setImageBitmap(bitmap);
                log.trace("{} [imagesetter]: Image has been set: {}", this.name, key);
                if (successCallback != null) {
                    successCallback.run();
                }
            }
        } else
            log.trace("{} [imagesetter]: Image changed: {}->{}", new Object[]{this.name, key, view
                    .getTag()});
    }
}
