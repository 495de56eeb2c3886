/*
 * Checks Java heap use in two phases linked by the static MemoryLimiter.thresholdReached flag.
 * Until the flag is set, the limit counts as reached when the runtime's total memory exceeds the
 * threshold. After that, each check fires when free memory drops below minFree. For example, a 64
 * MB maximum and a 5 MB minFree give a 59 MB threshold; once total memory passes 59 MB, later
 * checks fire while free memory is under 5 MB.
 */
package com.zenvavo.android.library.memory;

class RuntimeChecker implements MemoryChecker {

    final MemoryLimiter limiter;

    RuntimeChecker(MemoryLimiter limiter) {
        this.limiter = limiter;
    }

    @Override
    public boolean isOverThreshold() {
        Runtime r = Runtime.getRuntime();
        boolean memLimitReached = false;
        // Because the flag is static and never cleared here, the switch to the minFree phase
        // applies to every limiter in the process.
        if (!MemoryLimiter.thresholdReached) {
            if (r.totalMemory() > limiter.threshold) {
                MemoryLimiter.log.debug("Threshhold reached. Free memory.");
                memLimitReached = true;
                MemoryLimiter.thresholdReached = true;
            }
        } else {
            if (r.freeMemory() < limiter.minFree) {
                MemoryLimiter.log.debug("Free memory.");
                memLimitReached = true;
            }
        }
        return memLimitReached;
    }

    @Override
    public void logStatus() {
        Runtime r = Runtime.getRuntime();
        MemoryLimiter.log.debug("---Running Runtime checker---");
        MemoryLimiter.log.debug("---Threshold: " + limiter.threshold / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem max: " + r.maxMemory() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem free: " + r.freeMemory() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("---Current mem total: " + r.totalMemory() / (1024 * 1024) + "---");
        MemoryLimiter.log.debug("-----------------------------");
    }
}
