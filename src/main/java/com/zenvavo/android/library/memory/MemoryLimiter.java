package com.zenvavo.android.library.memory;

import android.content.Context;
import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class which monitors the current mem usage. Basically
 * memory usage is compared against a given threshold. If memory usage exceeds a
 * callback is invoked in order to free space. As the threshold can not be
 * determined exactly (the Java Runtime "adds" space if necessary) a second
 * threshold (minFree) is used.
 *
 */
public abstract class MemoryLimiter {
    static final Logger log = LoggerFactory.getLogger(MemoryLimiter.class);

    /**
     * Shared by all limiters. Once any RuntimeChecker crosses its threshold, every RuntimeChecker
     * switches to the free-memory check.
     */
    static boolean thresholdReached = false;

    long threshold;
    long minFree;

    private MemoryChecker checker;

    public MemoryLimiter(long minFree) {
        // Example: a 64 MB max heap with minFree of 5 MB gives a threshold of 59 MB.
        this.threshold = Runtime.getRuntime().maxMemory() - minFree;
        this.minFree = minFree;
        
        // API level 10 and below checks the native heap. Newer levels check the Java runtime heap.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Gingerbread Implementation check
            checker = new NativeHeapChecker(this);
        } else {
            // Default implementation check
            checker = new RuntimeChecker(this);
        }
        checker.logStatus();
    }

    public MemoryLimiter(Context context) {
        this(defaultThreshold(context));
    }

    /**
     * Get a default threshold based on the reported memory class which can be retrieved via <code>DisplayUtils</code>.
     * <ul>
     * <li>If class <= 24 -> 5MB</li>
     * <li>Otherwise -> 10MB</li>
     * </ul>
     *
     * @param context The current context, used for determinig the memory class
     * @return The default threshold in bytes
     */
    public static long defaultThreshold(Context context) {
        // 5 MB for memory classes up to 24, 10 MB above. Example: class 32 gives 10485760 bytes.
        long threshold = 5 * 1024 * 1024;
        int memoryClass = DisplayUtils.getMemoryClass(context);
        if (memoryClass > 24)
            threshold = 10 * 1024 * 1024;
        return threshold;
    }

    /**
     * Status is logged before and after onLimitReached, so the amount freed shows in the log.
     */
    protected boolean checkLimit() {
        if (checker.isOverThreshold()) {
            log.debug("Memory limit reached!");
            checker.logStatus();
            onLimitReached();
            checker.logStatus();
            return true;
        } else
            return false;
    }

    protected abstract void onLimitReached();

}
