package ru.rustore.sdk.billingclient.impl.utils;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {

    /**
     * Callers get the CoroutineDispatcher through this interface, not from an implementation.
     */
    CoroutineDispatcher getDispatcher();
}
