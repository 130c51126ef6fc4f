/*
 * Supplies ApplicationsDataSource objects, which take no dependencies; create() always returns one
 * shared factory, while get() and newInstance() build a new data source on each call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.applications;

import dagger.internal.Factory;

public final class ApplicationsDataSourceFactory implements Factory {

    /**
     * The JVM initializes this holder class, and so INSTANCE, once and only on first use.
     */
    public abstract static class InstanceHolder {
        public static final ApplicationsDataSourceFactory INSTANCE = new ApplicationsDataSourceFactory();

        public static ApplicationsDataSourceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ApplicationsDataSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ApplicationsDataSource newInstance() {
        return new ApplicationsDataSource();
    }

    @Override // javax.inject.Provider
    public ApplicationsDataSource get() {
        return newInstance();
    }
}
