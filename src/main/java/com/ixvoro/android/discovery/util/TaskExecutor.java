/*
 * Runs background tasks on one shared thread pool. A SynchronousQueue holds nothing, so each task
 * goes to an idle thread or a new one. Threads beyond the two core ones end after 60 idle seconds,
 * and a rejected task runs on the caller's thread.
 */
package com.ixvoro.android.discovery.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor extends ThreadPoolExecutor {

    private static TaskExecutor instance = new TaskExecutor();

    private ThreadLocal<Long> threadStartTime = new ThreadLocal<>();

    private TaskExecutor() {
        super(2, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {

                        // Threads come from WorkerThread, which runs the task exactly like a plain
                        // Thread.
                        return new WorkerThread(r);
                    }
                },
                new ThreadPoolExecutor.CallerRunsPolicy());

    }

    private static class WorkerThread extends Thread {
        static final AtomicInteger threadNumber = new AtomicInteger();

        public WorkerThread(Runnable r) {
            super(r);
        }

        @Override
        public void run() {

            super.run();
        }

    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {

        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {

        super.afterExecute(r, t);
    }

    public static void runTask(Runnable taskRunnable) {
        // Null tasks are ignored instead of reaching execute, which would throw
        // NullPointerException.
        if (taskRunnable != null) {
            instance.execute(taskRunnable);
        }
    }
}
