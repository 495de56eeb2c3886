package com.zenvavo.android.library.image;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Basic helper class holding params which are needed for Executor instantiation.
 *
 */
public class ExecutorConfig {
    public int corePoolSize;
    public int maxPoolSize;
    public long keepAliveMillis;
    @SuppressWarnings("rawtypes")
    public BlockingQueue workQueue;

    /**
     * Defaults: 4 core threads, up to 8, extra idle threads end after 100 ms, and the queue is
     * unbounded.
     */
    public ExecutorConfig() {
        corePoolSize = 4;
        maxPoolSize = 8;
        keepAliveMillis = 100;
        workQueue = new LinkedBlockingQueue();
    }
}
