package com.zenvavo.android.library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.zenvavo.android.library.bitmap.BitmapDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An image cache providing two basic modes of access: synchronous and
 * asynchronous. Sync mode means that the calling thread is blocked until the
 * requested bitmap is returned. The async mode will set a bitmap directly only if the
 * bitmap is available in the internal cache.</p> In case of cache miss the
 * request is put into an internal job queue. A thread pool takes this job
 * queue. Each thread implements a job which performs the work to load the
 * bitmap and notifies the caller about the result.
 *
 */

public class ScaledImageCache
{

    final static Logger log = LoggerFactory
            .getLogger(ScaledImageCache.class);

    String logPrefix = "";

    private int height;
    private int width;
    private BitmapDecoder decoder;
    private LruCache lruCache;
    private int cacheSize;
    private Handler handler;
    /**
     * Maps each key to its queued or running task. Entries are added in load() under this
     * instance's lock and removed by CacheExecutor after each task runs or by clearQueue.
     */
    private Map pendingLoads = new HashMap();
    private ThreadPoolExecutor executor;

    public ScaledImageCache(int width, int height, Handler handler, int cacheSize, BitmapDecoder decoder,
            ExecutorConfig config) {
        // cacheSize counts bytes, because BitmapLruCache measures each bitmap in bytes.
        init(width, height, handler, cacheSize, decoder, config, new BitmapLruCache(this, cacheSize));
    }

    private void init(int width, int height, Handler handler, int cacheSize, BitmapDecoder decoder,
            ExecutorConfig config, LruCache lcache) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.decoder = decoder;
        this.cacheSize = cacheSize;
        if (config == null)
            config = new ExecutorConfig();
        executor = new CacheExecutor(this, config.corePoolSize, config.maxPoolSize, config.keepAliveMillis,
                TimeUnit.MILLISECONDS, config.workQueue);
        log.info(toString());
        lruCache = lcache;
    }

    /**
     * Removes by the setter's key, the same key used for pendingLoads.put.
     */
    void removePending(ImageLoadTask result) {
        pendingLoads.remove(result.getImageSetter().getKey());
    }

    /**
     * Called under the lock in load(). The same key for the same view means a load is already
     * queued. The same key for another view leads to a new task, which replaces the map entry.
     */
    private boolean isDuplicate(Object key, ImageView view) {
        boolean found;
        ImageLoadTask loader = (ImageLoadTask) pendingLoads.get(key);
        if (loader != null) {
            if (loader.getImageSetter().getView() == view) {
                log.trace("{} [ASYNC] Found duplicate loader for: {}", logPrefix, key);
                found = true;
            } else {
                found = false;
                // Succeeds only while the old task is still queued. A task already running
                // finishes, and its setter checks the view tag.
                boolean removed = executor.remove(loader);
                log.trace("{} [ASYNC] Found an outdated task, try to remove it from pool: {} -> {}", new Object[]{logPrefix,
                        removed, key});
            }
        } else
            found = false;
        return found;
    }

    /**
     * Get the bitmap matching the key synchronously. The method is guaranteed to return the requested bitmap or null
     * even if
     * an exception occurs. An exception could happen if no space is available during internal image creation. For each
     * call a
     * cache lookup is performed. This method should not be called from the context of the UI Thread.
     * 
     * @param key
     *            File name of the required bitmap
     * @return Bitmap matching the key or null
     */

    public Bitmap getBitmap(Object key) {
        Bitmap bitmap;
        // A null key returns null without touching the cache or the decoder.
        if (key == null) {
            log.trace("{} [SYNC] Provided nulled filename - not permitted.", logPrefix);
            bitmap = null;
        } else {
            bitmap = (Bitmap) lruCache.get(key);
            if (bitmap != null)
                log.debug("{} [SYNC] Cache hit for: {}", logPrefix, key);
            else {
                log.debug("{} [SYNC] Cache miss for: {}", logPrefix, key);
                bitmap = decoder.decode(key, width, height);
                if (bitmap != null)
                    lruCache.put(key, bitmap);
            }
        }
        return bitmap;
    }
    
    public void trimCache() {
        log.debug(toString() + " trim cache.");
        lruCache.evictAll();
    }

    /**
     * Get the bitmap matching the key asynchronously. This method is preferable if no bitmap has to be available
     * immediately. It is safe if no space is available or another error occurs during internal bitmap creation. A user
     * is notified about success, failure or cache miss in order to replace the current displayed bitmap. For each call
     * a cache lookup is performed. Additionally a callback can be defined which is called on cache miss.
     * 
     * @param key
     *            The key (file name) of the bitmap
     * @param view
     *            The view which is assigned to the bitmap
     * @param missCallback
     *            A callback which is called if no bitmap is available directly
     * @param successCallback
     *            A callback which is called if the bitmap is available
     * @param failureCallback
     *            A callback which is called if an error occurs during the creation of the bitmap
     */
    public void load(Object key, ImageView view, Runnable missCallback, Runnable successCallback,
            Runnable failureCallback) {
        if (key == null) {
            log.trace("{} [ASYNC] Provided nulled filename - not permitted.", logPrefix);
            if (failureCallback != null) {
                failureCallback.run();
            }
        } else {
            Bitmap bitmap = (Bitmap) lruCache.get(key);
            // Tagged before any result is applied, so a load still in flight for an earlier key
            // sees the change and drops its bitmap.
            view.setTag(key);
            if (bitmap != null) {
                log.trace("{} [ASYNC] Cache hit for: {}", logPrefix, key);
                // A cache hit is applied on the calling thread, which must be the UI thread
                // because the view is changed directly.
                view.setImageBitmap(bitmap);
                if (successCallback != null) {
                    successCallback.run();
                }
            } else {
                log.trace("{} [ASYNC] Cache miss for: {}", logPrefix, key);
                // Runs before the task is queued.
                if (missCallback != null)
                    missCallback.run();
                // The duplicate check and the put must happen together, so two calls for the same
                // key and view queue only one task.
                synchronized (this) {
                    if (!isDuplicate(key, view)) {
                        ImageSetter imageSetter = new ImageSetter(view, key, successCallback, failureCallback,
                                this.logPrefix);
                        ImageLoadTask loader = new ImageLoadTask(key, imageSetter, lruCache, decoder,
                                handler, width, height);
                        // Put before execute, so removal in afterExecute cannot run before the
                        // entry exists.
                        pendingLoads.put(key, loader);

                        executor.execute(loader);
                    }
                }
            }
        }
    }

    public synchronized void clearQueue() {
        // Drops only queued tasks. Tasks already running still finish and post their result.
        pendingLoads.values().removeAll(executor.getQueue());
        executor.getQueue().clear();
    }
    
    @Override
    public String toString() {
    	return logPrefix + " ScaledImageCache: " + "(" + width + "/" + height + ") - Cachesize (bytes): "
				+ cacheSize;
    }
}
