/*
 * Provides one shared thread pool for event tasks. getInstance builds it lazily with
 * double-checked locking, using two core threads, a maximum of processors + 1 (9 on an 8-core
 * device) and an unbounded LinkedBlockingQueue. Core threads may time out after 30 idle seconds,
 * so an idle pool can shrink to no threads. A rejected task is only logged.
 */
package com.mm.android.eventlog;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventTaskExecutor extends ThreadPoolExecutor {
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private static final long KEEP_ALIVE_SECONDS = 30L;
    /**
     * Runs getInstance while the class initializes, after the size fields above are set, so the
     * pool exists as soon as the class loads; MAX_POOL_SIZE is computed at runtime, so it must be
     * declared before this line.
     */
    private static volatile EventTaskExecutor instance = getInstance();

    private EventTaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds,
                              TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveSeconds, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // The task is dropped after logging, and no RejectedExecutionException reaches the
                // caller of execute.
                Logger2.e("JJEvent-->", "Task rejected, too many task!");
            }
        });
    }

    public static EventTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (EventTaskExecutor.class) {
                if (instance == null) {
                    EventTaskExecutor executor = new EventTaskExecutor(
                            CORE_POOL_SIZE,
                            MAX_POOL_SIZE,
                            KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new DefaultThreadFactory());
                    // Without this the two core threads would stay alive forever once started.
                    executor.allowCoreThreadTimeOut(true);
                    instance = executor;
                }
            }
        }
        return instance;
    }
}
