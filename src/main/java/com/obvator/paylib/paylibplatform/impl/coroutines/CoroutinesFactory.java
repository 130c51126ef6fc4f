/*
 * Supplies Coroutines objects without dependencies. create returns the one factory held in
 * InstanceHolder, and get() goes through newInstance, which constructs a new Coroutines on each
 * call.
 */
package com.obvator.paylib.paylibplatform.impl.coroutines;

import dagger.internal.Factory;

public final class CoroutinesFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final CoroutinesFactory INSTANCE = new CoroutinesFactory();
    }

    public static CoroutinesFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Coroutines newInstance() {
        return new Coroutines();
    }

    @Override
    public Coroutines get() {
        return newInstance();
    }
}
