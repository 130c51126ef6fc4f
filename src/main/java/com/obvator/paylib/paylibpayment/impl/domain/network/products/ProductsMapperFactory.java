/*
 * Supplies ProductsMapper objects, which take no constructor arguments. create returns the single
 * factory kept in InstanceHolder, and get() delegates to newInstance, which builds a new mapper
 * every time.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.products;

import dagger.internal.Factory;

public final class ProductsMapperFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final ProductsMapperFactory INSTANCE = new ProductsMapperFactory();
    }

    public static ProductsMapperFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ProductsMapper newInstance() {
        return new ProductsMapper();
    }

    @Override
    public ProductsMapper get() {
        return newInstance();
    }
}
