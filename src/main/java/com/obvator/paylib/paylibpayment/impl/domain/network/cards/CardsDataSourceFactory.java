/*
 * Supplies CardsDataSource objects, which take no dependencies: create() returns the single shared
 * factory held by InstanceHolder, and get() or newInstance() constructs a new data source each
 * time.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.cards;

import dagger.internal.Factory;

public final class CardsDataSourceFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final CardsDataSourceFactory INSTANCE = new CardsDataSourceFactory();

        public static CardsDataSourceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static CardsDataSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CardsDataSource newInstance() {
        return new CardsDataSource();
    }

    @Override // javax.inject.Provider
    public CardsDataSource get() {
        return newInstance();
    }
}
