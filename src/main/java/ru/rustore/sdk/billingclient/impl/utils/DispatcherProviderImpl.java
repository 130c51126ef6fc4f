package ru.rustore.sdk.billingclient.impl.utils;

import kotlinx.coroutines.j0;
import kotlinx.coroutines.z0;

public final class DispatcherProviderImpl implements DispatcherProvider {

    @Override
    public final j0 getDispatcher() {
        // Delegates to z0.b() on each call; nothing is cached here.
        return z0.b();
    }
}
