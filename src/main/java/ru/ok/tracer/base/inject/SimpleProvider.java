package ru.ok.tracer.base.inject;

import javax.inject.Provider;

/**
 * Hands out the one instance it was built with.
 */
public final class SimpleProvider<T> implements Provider<T> {
    private final T instance;

    public SimpleProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        // Every call returns the same instance, null included if built with null.
        return this.instance;
    }
}
