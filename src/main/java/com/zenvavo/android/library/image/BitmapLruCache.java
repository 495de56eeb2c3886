/*
 * Sizes and evicts entries of a bitmap LRU cache by byte count, so the cache size passed to the
 * constructor is a byte budget. The untyped LruCache callbacks cast each value to Bitmap and route
 * to the bitmap-specific methods, which log with the owning ScaledImageCache's prefix.
 */
package com.zenvavo.android.library.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    
    final ScaledImageCache cache;
    
    public BitmapLruCache(ScaledImageCache cache, int cacheSize) {
        super(cacheSize);
        this.cache = cache;
    }

    protected int measureBitmap(Object key, Bitmap value) {
        // Size in bytes is the row stride times the height; for example, 400-byte rows and a
        // height of 50 give 20000.
        int bytesize = value.getRowBytes() * value.getHeight();
        ScaledImageCache.log.trace("{} [LruCache] Bytesize of image: {} Dimensions: ({}x{})", new Object[]{cache.logPrefix,
                bytesize, value.getWidth(), value.getHeight()});
        return bytesize;
    }
    
    protected void onBitmapEvicted(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
        ScaledImageCache.log.trace("{} [LruCache] Remove entry: {}", cache.logPrefix, key);
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    // Removal callback of the cache, delegates to the bitmap variant
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // The cast throws if a value other than a Bitmap was stored in this cache.
        onBitmapEvicted(evicted, key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    // Size callback of the cache, delegates to the bitmap variant
    @Override
    protected int sizeOf(Object key, Object value) {
        return measureBitmap(key, (Bitmap) value);
    }
}
