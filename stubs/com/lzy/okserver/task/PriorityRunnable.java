/*
 * Queued tasks run by descending priority, and ties go by creation order through a shared counter.
 */
package com.lzy.okserver.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for OkServer's PriorityRunnable (not served): higher priority first, then first come
 * first served.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQ = new AtomicLong();
    public final int priority;
    private final Runnable runnable;
    private final long serial = SEQ.getAndIncrement();

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            return Integer.compare(other.priority, priority);
        }
        return Long.compare(serial, other.serial);
    }
}
