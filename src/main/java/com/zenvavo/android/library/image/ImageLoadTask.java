/*
 * Runs on a pool thread to load one keyed bitmap. It checks the shared LRU cache, decodes at the
 * requested size on a miss and stores the result. It then hands the bitmap, or null when decoding
 * fails, to its ImageSetter and posts that setter to the Handler, so the view is updated on the
 * handler's thread. Equality and hash use only the key, so removing a task from the pool queue
 * matches any queued task with the same key.
 */
package com.zenvavo.android.library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.zenvavo.android.library.bitmap.BitmapDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A task holds all parameters which are needed for the loader to run.
 *
 */
public class ImageLoadTask implements Comparable, Runnable {

    private static final Logger log = LoggerFactory.getLogger(ImageLoadTask.class);

    private Object key;
    private ImageSetter imageSetter;
    private LruCache cache;
    private BitmapDecoder decoder;
    private int width;
    private int height;
    private Handler handler;
    private long creationTime;
    private boolean cancelled = false;

    public ImageLoadTask(Object key, ImageSetter imageSetter, LruCache cache, BitmapDecoder decoder,
            Handler handler, int width, int height) {
        super();
        // The creation time is the only input to compareTo ordering.
        creationTime = System.currentTimeMillis();
        this.key = key;
        this.imageSetter = imageSetter;
        this.cache = cache;
        this.decoder = decoder;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    public int compareByTime(ImageLoadTask o) {
    	// Orders tasks oldest first by subtracting millisecond timestamps and casting to int; for
    	// example, a task created 5 ms earlier compares as -5.
    	return (int) (creationTime - o.creationTime);
    }

    public ImageSetter getImageSetter() {
        return imageSetter;
    }

    @Override
    public int compareTo(Object o) {
    	return compareByTime((ImageLoadTask) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageLoadTask)
            return ((ImageLoadTask) obj).key.equals(key);
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public void run() {
        if (!cancelled) {
            // The cache is checked again because another task or a synchronous getBitmap may have
            // filled this key since the task was queued.
            Bitmap bitmap = (Bitmap) cache.get(key);
            // Cache miss
            if (bitmap == null) {
                log.debug("Loader: Loading image start.");
                bitmap = decoder.decode(key, width, height);
                if (bitmap != null)
                    cache.put(key, bitmap);
                else {
                    log.debug("Bitmap is empty!");
                    // A null bitmap is still posted so that the setter runs the failure callback
                    // on the handler's thread.
                    imageSetter.setBitmap(null);
                    handler.post(imageSetter);
                    return;
                }

            } else
                log.debug("Loader: Image already in cache.");
            imageSetter.setBitmap(bitmap);
            handler.post(imageSetter);
        }
    }

    @Override
    public String toString() {
        return key.toString();
    }

}
