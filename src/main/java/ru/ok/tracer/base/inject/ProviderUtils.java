/*
 * providerOf passes the given value to SimpleProvider and returns the result as a javax.inject
 * Provider.
 */
package ru.ok.tracer.base.inject;

import javax.inject.Provider;

public final class ProviderUtils {
    public static final <T> Provider<T> providerOf(T t) {
        return new SimpleProvider<>(t);
    }
}
