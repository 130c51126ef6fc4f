package com.melnerel.radio.baselibs.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: io for network and disk work, background for longer jobs that should run one
 * after another, main for posting back to the UI thread.
 */
public final class ExecutorManager {

    public static final ExecutorManager instance = new ExecutorManager();

    private final ExecutorService ioExecutor;
    private final ExecutorService backgroundExecutor;
    private final Executor mainExecutor;

    private ExecutorManager() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Twice the cores, never fewer than two threads: 4 cores give 8.
        ioExecutor = Executors.newFixedThreadPool(Math.max(2, cores * 2));
        // One thread, so jobs run in the order they are submitted and never overlap.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // Always queues on the main looper, even from the main thread, so a task never runs
        // inline.
        mainExecutor = handler::post;
    }

    public static ExecutorManager getInstance() {
        return instance;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
