/*
 * Lazily creates one shared instance around a single-thread executor, so tasks passed to execute
 * run one at a time in the order submitted.
 */
package com.mm.android.mobilecommon.jjevent.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread on which the event tasks run in order.
 */
public class EventExecutor {
    private static volatile EventExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static EventExecutor getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check stops two threads from creating two.
        if (instance == null) {
            synchronized (EventExecutor.class) {
                if (instance == null) {
                    instance = new EventExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
