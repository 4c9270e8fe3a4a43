/*
 * Lazily creates two process-wide fixed pools, five threads for normal work and three for
 * downloads, each behind a ThreadPoolProxy. Creation is synchronized, so concurrent first calls
 * share one pool.
 */
package com.meldelix.main;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pools the LoadDataTask callers run on.
 */
public class ThreadPoolFact {
    private static ThreadPoolProxy normalPool;
    private static ThreadPoolProxy downLoadPool;

    public static synchronized ThreadPoolProxy getNormalPool() {
        if (normalPool == null) {
            normalPool = new ThreadPoolProxy(5);
        }
        return normalPool;
    }

    public static synchronized ThreadPoolProxy getDownLoadPool() {
        if (downLoadPool == null) {
            downLoadPool = new ThreadPoolProxy(3);
        }
        return downLoadPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int threads) {
            // Core size equals maximum size and the queue is unbounded, so the pool never grows
            // past its size and extra tasks wait in line.
            executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }

        /** Drops a task that is still waiting in the queue. */
        public void removeTask(Runnable task) {
            // Has no effect on a task that is already running, and the boolean result of remove is
            // dropped.
            executor.remove(task);
        }
    }
}
