/*
 * Process-wide executor with one thread, created on the first submit, so tasks run one at a time
 * in submission order at background priority.
 */
package com.mm.android.mobilecommon.base;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class SingleThreadPool {
    private static volatile ExecutorService executor = null;

    public static Future<?> submit(Runnable task) {
        // Locks ExecutorService.class, shared with FixedThreadPool, so both classes serialize on
        // one monitor.
        synchronized (ExecutorService.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory());
            }
            return executor.submit(task);
        }
    }

    public static void shutdownExecutor() {
        synchronized (ExecutorService.class) {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
            // Once cleared, the next submit starts a new single thread while queued work on the
            // old one still finishes.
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
            // Lowers the priority of the worker thread itself before each task runs.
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
