package com.lzy.okserver;

import com.lzy.okserver.task.PriorityRunnable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for OkServer's OkDownload (not served): the thread pool download tasks run on; queued
 * tasks run by priority.
 */
public class OkDownload {
    private final ThreadPoolExecutor executor;

    public OkDownload() {
        executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
