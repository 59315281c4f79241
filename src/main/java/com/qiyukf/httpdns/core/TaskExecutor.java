/*
 * One shared worker thread: tasks run in the order they were submitted, and no two tasks ever run
 * at the same time.
 */
package com.qiyukf.httpdns.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public final class TaskExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
