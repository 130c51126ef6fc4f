package ru.rustore.sdk.billingclient.impl.utils;

import kotlinx.coroutines.j0;

public interface DispatcherProvider {

    /**
     * Callers get the j0 through this interface, not from an implementation.
     */
    j0 getDispatcher();
}
