/*
 * Loads the installed-app list once on a single daemon background thread and publishes it as a
 * CachedApps snapshot. startLoad submits the load at most once per process, and getCache blocks on
 * that load before reading the volatile cache, so readers see the finished result. If startLoad
 * was never called, getCache returns at once with whatever cache holds, possibly null.
 */
package ru.cydatia.sdk;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;

public final class InstalledAppsCache {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> createThread(runnable));
    public static volatile boolean loaded = false;
    public static Future<?> loadTask = null;
    public static volatile CachedApps cache;

    public static Thread createThread(Runnable r) {
        Thread thread = new Thread(r);
        // Daemon, so a pending load does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }

    public static class CachedApps {
        public final JSONArray apps;
        public final boolean enabled;
        public final boolean hasApps;

        public CachedApps(boolean hasApps, JSONArray apps, boolean enabled) {
            this.hasApps = hasApps;
            this.apps = apps;
            this.enabled = enabled;
        }

        public JSONArray getApps() {
            return this.apps;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public boolean hasApps() {
            return this.hasApps;
        }
    }

    public static void awaitLoad() {
        // Interruption and load failures are swallowed; callers then read whatever cache holds,
        // which is null if the load threw before assigning it.
        Future<?> task = loadTask;
        if (task != null) {
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
            }
        }
    }

    public static synchronized void startLoad(final Context context) {
        // The flag is set before submitting and the method is synchronized, so repeated or
        // concurrent calls submit only one load.
        if (!loaded) {
            loaded = true;
            loadTask = executor.submit(() -> loadApps(context));
        }
    }

    public static void loadApps(Context context) {
        InstalledAppsReader appsReader = new InstalledAppsReader(context);
        JSONArray apps = appsReader.readInstalledApps();
        boolean enabled = appsReader.isEnabled();
        // hasApps is true when at least one app was read, for example false for an empty array.
        cache = new CachedApps(apps.length() > 0, apps, enabled);
    }

    public static CachedApps getCache() {
        awaitLoad();
        return cache;
    }
}
