/*
 * Shares one cached thread pool across the SDK: threads are created as tasks arrive and are reused
 * while idle. submitTask returns a Future, and executeTask gives no result back.
 */
package ru.cydatia.sdk;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorHelper {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static <T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    public static void executeTask(Runnable task) {
        executor.execute(task);
    }
}
