/*
 * Process-wide pool created on the first submit, sized at twice the processor count; every thread
 * lowers itself to background priority before running its work.
 */
package com.mm.android.mobilecommon.base;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class FixedThreadPool {
    private static volatile ExecutorService executor = null;

    public static Future<?> submit(Runnable task) {
        // The lock object is ExecutorService.class, the same one SingleThreadPool uses, so the two
        // pools' submit and shutdown calls wait on each other.
        synchronized (ExecutorService.class) {
            if (executor == null) {
                // With 4 processors this gives 8 threads.
                executor = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors(), new PriorityThreadFactory());
            }
            return executor.submit(task);
        }
    }

    public static void shutdownExecutor() {
        synchronized (ExecutorService.class) {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
            // shutdown lets queued tasks finish but refuses new ones; clearing the field makes the
            // next submit build a fresh pool.
            executor = null;
        }

    }

    static class PriorityRunnable implements Runnable {
        Runnable task = null;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Set inside run so it applies to the pool thread itself, not to the thread that
            // created it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            this.task.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(new PriorityRunnable(r));
        }
    }
}
