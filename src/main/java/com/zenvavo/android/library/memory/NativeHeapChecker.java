/*
 * Checks the native heap against the limiter's threshold. The limit counts as reached whenever the
 * allocated native heap bytes exceed the threshold, which MemoryLimiter sets to maximum runtime
 * memory minus minFree. MemoryLimiter uses this checker on API levels up to GINGERBREAD_MR1.
 */
package com.zenvavo.android.library.memory;

import android.os.Debug;

class NativeHeapChecker implements MemoryChecker {

    final MemoryLimiter limiter;

    NativeHeapChecker(MemoryLimiter limiter) {
        this.limiter = limiter;
    }

    @Override
    public boolean isOverThreshold() {
        return Debug.getNativeHeapAllocatedSize() > limiter.threshold;
    }

    @Override
    public void logStatus() {
        MemoryLimiter.log.debug("---Running Debug checker---");
        // Values are logged in whole megabytes; integer division truncates, so 5.9 MB logs as 5.
        MemoryLimiter.log.debug("---Threshold: " + limiter.threshold / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem try max: " + Debug.getNativeHeapAllocatedSize() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem try free: " + Debug.getNativeHeapFreeSize() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem try total: " + Debug.getNativeHeapSize() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---------------------------");
    }
}
