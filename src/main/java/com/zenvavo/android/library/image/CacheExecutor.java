/*
 * Thread pool for image load tasks that, after each task finishes or throws, tells the owning
 * ScaledImageCache to drop that task's key from its pending map, so a later cache miss can queue a
 * new load.
 */
package com.zenvavo.android.library.image;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class CacheExecutor extends ThreadPoolExecutor {
    final ScaledImageCache cache;
    
    CacheExecutor(ScaledImageCache cache, int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.cache = cache;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // The cast assumes only ImageLoadTask runnables are submitted to this pool.
        cache.removePending((ImageLoadTask) r);
        super.afterExecute(r, t);
    }
}
