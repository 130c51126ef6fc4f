/*
 * Shared initialization state for the network SDK: the coroutine scope adapters launch init work
 * in, an initially unlocked mutex, and a flag seeded from MaticooAds.isInit() so an SDK already
 * initialized elsewhere starts out marked initialized.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import com.maticoo.sdk.core.MaticooAds;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MaticooInitState {

    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlinx.coroutines.sync.Mutex mutex;
    public final AtomicBoolean initialized;

    public MaticooInitState(kotlinx.coroutines.CoroutineScope scope) {
        this.scope = scope;
        this.mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);
        this.initialized = new AtomicBoolean(MaticooAds.isInit());
    }
}
