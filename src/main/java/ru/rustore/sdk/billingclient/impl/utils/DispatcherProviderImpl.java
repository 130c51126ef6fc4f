package ru.rustore.sdk.billingclient.impl.utils;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProviderImpl implements DispatcherProvider {

    @Override
    public final CoroutineDispatcher getDispatcher() {
        // Delegates to Dispatchers.getIO() on each call; nothing is cached here.
        return Dispatchers.getIO();
    }
}
