/*
 * Builds per-config sources of remote config data and picks one of three loading strategies from
 * config.j. Each source makes a data id from config.b, config.c and config.d as a URI, plus
 * config.a. init() then calls the strategy's load() once and fixes that result as getData(). A
 * separate cache reference starts with the same value and is replaced whenever a background
 * retrieval succeeds. Storage, retriever, update timetable and clock are shared by every source
 * this provider creates.
 */
package com.vk.push.core.remote.config.omicron;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.vk.push.core.remote.config.omicron.executor.ExecutorFactory;
import com.vk.push.core.remote.config.omicron.retriever.DataQuery;
import com.vk.push.core.remote.config.omicron.retriever.DataRetriever;
import com.vk.push.core.remote.config.omicron.retriever.RetrievalStatus;
import com.vk.push.core.remote.config.omicron.storage.DataStorage;
import com.vk.push.core.remote.config.omicron.timetable.TimeProvider;
import com.vk.push.core.remote.config.omicron.timetable.UpdateTimetable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class OmicronConfigProvider {

    /**
     * Unit paired with config.g whenever the timetable is asked whether an update is due.
     */
    private static final TimeUnit defaultTimeUnit = TimeUnit.MINUTES;

    @NonNull
    private final DataStorage storage;

    @NonNull
    private final DataRetriever retriever;

    @NonNull
    private final UpdateTimetable timetable;

    @NonNull
    private final TimeProvider timeProvider;

    @NonNull
    private final ExecutorFactory executorFactory;

    public OmicronConfigProvider(
            @NonNull final DataStorage storage,
            @NonNull final DataRetriever retriever,
            @NonNull final UpdateTimetable timetable,
            @NonNull final TimeProvider timeProvider,
            @NonNull final ExecutorFactory executorFactory
    ) {
        this.storage = storage;
        this.retriever = retriever;
        this.timetable = timetable;
        this.timeProvider = timeProvider;
        this.executorFactory = executorFactory;
    }

    @NonNull
    private ExecutorFactory getExecutorFactory() {
        return executorFactory;
    }

    @NonNull
    private DataRetriever getDataRetriever() {
        return retriever;
    }

    @NonNull
    private UpdateTimetable getUpdateTimetable() {
        return timetable;
    }

    @NonNull
    private DataStorage getDataStorage() {
        return storage;
    }

    @NonNull
    private TimeProvider getTimeProvider() {
        return timeProvider;
    }

    @NonNull
    private static TimeUnit getDefaultTimeUnit() {
        return defaultTimeUnit;
    }

    /**
     * Any value other than WAIT_FOR_ACTUAL or CACHE_ONLY, DEFAULT included, gets DefaultBehaviour;
     * the returned source must have init() called before getData() or getCachedData().
     */
    @NonNull
    public OmicronConfigSource createBehaviour(@NonNull final OmicronConfig config) {
        switch (config.j) {
            case WAIT_FOR_ACTUAL:
                return new WaitForActualBehaviour(config);
            case CACHE_ONLY:
                return new CacheOnlyBehaviour(config);
            default:
                return new DefaultBehaviour(config);
        }
    }

    /**
     * Shared plumbing for the three strategies; as an inner class it reaches storage, retriever
     * and timetable through the outer instance's getters.
     */
    private abstract class BaseBehaviour implements OmicronConfigSource {

        /**
         * Latest known data; it starts as the load() result and is swapped by updateCache from
         * executor threads, which is why it is atomic.
         */
        final AtomicReference<Data> cache = new AtomicReference<>();

        @NonNull
        final OmicronConfig config;

        @NonNull
        final DataId dataId;

        /**
         * Set once by init() and not reassigned afterwards; null here marks a source that has not
         * been initialised.
         */
        Data data;

        BaseBehaviour(@NonNull final OmicronConfig config) {
            this.config = config;
            final String dataUri = new Uri.Builder()
                    .scheme(config.b)
                    .authority(config.c)
                    .path(config.d).toString();
            this.dataId = new DataId(dataUri, config.a);
        }

        @Override
        @NonNull
        public final Data getData() {
            checkInitialized();
            return data;
        }

        @Override
        @NonNull
        public final Data getCachedData() {
            checkInitialized();
            return cache.get();
        }

        @NonNull
        abstract Data load();

        /**
         * Runs on executor threads after a successful fetch and replaces only cache, not data, so
         * getData() keeps its init-time value; config.f is then notified.
         */
        void updateCache(@NonNull final Data data) {
            cache.set(data);
            config.f.onCacheUpdated(dataId);
        }

        @Override
        public void requestUpdate() {
            // Only flags the id in the timetable; nothing is fetched here.
            getUpdateTimetable().setNeedUpdate(dataId);
        }

        @Override
        public final void init() {
            // load() is declared non-null, so after this line checkInitialized passes; cache is
            // set to the same value.
            data = load();
            cache.set(data);
        }

        @Override
        public void clearData() {
            // Clears the whole storage, not only this id, and leaves data and cache in memory
            // untouched.
            getDataStorage().clearData();
        }

        /**
         * Used when stored data exists; createQuery below leaves out the version, condition and
         * segments taken from that data.
         */
        @NonNull
        DataQuery createQueryFromData(@NonNull final Data data) {
            return DataQuery.newBuilder()
                    .version(data.getVersion())
                    .condition(data.getCondition())
                    .segments(data.getSegments())
                    .environment(config.h)
                    .userId(config.k)
                    .fingerprints(config.e)
                    .build();
        }

        @NonNull
        DataQuery createQuery() {
            return DataQuery.newBuilder()
                    .environment(config.h)
                    .userId(config.k)
                    .fingerprints(config.e)
                    .build();
        }

        /**
         * Reports the hit together with whether the timetable considers this id due for an update
         * at this moment.
         */
        void reportCacheHit() {
            config.f.onCacheHit(dataId, getUpdateTimetable().shouldUpdate(dataId, config.g, getDefaultTimeUnit()));
        }

        void reportCacheMiss() {
            config.f.onCacheMiss(dataId);
        }

        void reportWaitOnTime() {
            config.f.onWaitForActualOnTime(dataId);
        }

        void reportWaitTimeout() {
            config.f.onWaitForActualTimeout(dataId);
        }

        private void checkInitialized() {
            if (data == null) {
                throw new IllegalStateException("init() must be called before any access to logic");
            }
        }

    }

    /**
     * Blocks init() on a fresh retrieval for up to config.i seconds, then falls back to stored
     * data.
     */
    private class WaitForActualBehaviour extends BaseBehaviour {

        /**
         * One worker per source; after a timeout the task keeps running there and may still store
         * and cache its result later.
         */
        private final ExecutorService executor = getExecutorFactory().newSingleThreadExecutor();

        WaitForActualBehaviour(@NonNull final OmicronConfig config) {
            super(config);
        }

        @NonNull
        @Override
        Data load() {
            // SUCCESS falls through into NOT_MODIFIED, so both record the update time; only
            // SUCCESS yields non-null data, and every other status returns null.
            final Future<Data> future = executor.submit(() -> {
                final DataRetriever dataRetriever = getDataRetriever();
                final RetrievalStatus status = dataRetriever.retrieve(dataId, createQuery());
                Data retrievedData = null;
                switch (status) {
                    case SUCCESS:
                        retrievedData = getDataRetriever().getData();
                        getDataStorage().putData(dataId, retrievedData);
                        updateCache(retrievedData);
                    case NOT_MODIFIED:
                        getUpdateTimetable().setUpdateDate(dataId, getTimeProvider().getCurrentDate());
                        break;
                }
                return retrievedData;
            });
            Data dataToUse = null;
            try {
                // config.i holds the wait timeout in seconds
                final long timeout = (long) (config.i * 1000f);
                dataToUse = future.get(timeout, TimeUnit.MILLISECONDS);
                // Also reached when the task returned null, for NOT_MODIFIED or a failed status,
                // which then falls back to storage below.
                reportWaitOnTime();
            } catch (ExecutionException | InterruptedException ignored) {
            } catch (TimeoutException ignored) {
                // A failed or interrupted task reports neither wait outcome; a timeout does, and
                // every one of these cases goes on to the storage fallback.
                reportWaitTimeout();
            }
            // An empty built Data takes the place of missing storage, so load() still returns
            // non-null.
            if (dataToUse == null) {
                dataToUse = getDataStorage().getData(dataId);
                if (dataToUse == null) {
                    dataToUse = Data.newBuilder().build();
                    reportCacheMiss();
                } else {
                    reportCacheHit();
                }
            }
            return dataToUse;
        }

    }

    /**
     * Never contacts the retriever; it returns stored data, or an empty Data on a miss.
     */
    private class CacheOnlyBehaviour extends BaseBehaviour {

        CacheOnlyBehaviour(@NonNull final OmicronConfig config) {
            super(config);
        }

        @NonNull
        @Override
        Data load() {
            Data dataToUse = getDataStorage().getData(dataId);
            if (dataToUse == null) {
                dataToUse = Data.newBuilder().build();
                reportCacheMiss();
            } else {
                reportCacheHit();
            }
            return dataToUse;
        }

    }

    private class DefaultBehaviour extends BaseBehaviour {

        /**
         * One worker per source, used only for the background fetch started by load().
         */
        private final Executor executor = getExecutorFactory().newSingleThreadExecutor();

        DefaultBehaviour(@NonNull final OmicronConfig config) {
            super(config);
        }

        @NonNull
        @Override
        Data load() {
            // Returns stored or empty data at once; the query is built here from that data and
            // captured by the background task.
            final DataStorage dataStorage = getDataStorage();
            Data dataToUse = dataStorage.getData(dataId);
            final DataQuery query;
            if (dataToUse == null) {
                dataToUse = Data.newBuilder().build();
                query = createQuery();
                reportCacheMiss();
            } else {
                query = createQueryFromData(dataToUse);
                reportCacheHit();
            }
            // Fetches only if the timetable says the id is due; a successful result reaches
            // storage and getCachedData, never the value load() returns.
            executor.execute(() -> {
                final UpdateTimetable updateTimetable = getUpdateTimetable();
                if (updateTimetable.shouldUpdate(dataId, config.g, getDefaultTimeUnit())) {
                    final DataRetriever dataRetriever = getDataRetriever();
                    final RetrievalStatus status = dataRetriever.retrieve(dataId, query);
                    switch (status) {
                        case SUCCESS:
                            dataStorage.putData(dataId, dataRetriever.getData());
                            updateCache(getDataRetriever().getData());
                        // Reached by fall-through from SUCCESS as well, so every successful or
                        // unchanged retrieval records the update time.
                        case NOT_MODIFIED:
                            updateTimetable.setUpdateDate(dataId, getTimeProvider().getCurrentDate());
                            break;
                    }
                }
            });
            return dataToUse;
        }

    }

}
