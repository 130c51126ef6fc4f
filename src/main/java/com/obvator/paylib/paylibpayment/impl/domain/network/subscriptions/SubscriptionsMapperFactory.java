/*
 * Supplies SubscriptionsMapper objects, which need no inputs. create always returns the shared
 * factory from InstanceHolder, and both get() and newInstance create a new mapper per call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.subscriptions;

import dagger.internal.Factory;

public final class SubscriptionsMapperFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final SubscriptionsMapperFactory INSTANCE = new SubscriptionsMapperFactory();
    }

    public static SubscriptionsMapperFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SubscriptionsMapper newInstance() {
        return new SubscriptionsMapper();
    }

    @Override
    public SubscriptionsMapper get() {
        return newInstance();
    }
}
