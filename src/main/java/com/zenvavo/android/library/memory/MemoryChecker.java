/*
 * Contract for judging memory use against MemoryLimiter's thresholds and logging status.
 */
package com.zenvavo.android.library.memory;

interface MemoryChecker {

    boolean isOverThreshold();
    void logStatus();
}
