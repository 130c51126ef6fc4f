package com.obvator.paylib.paylibpayment.impl.domain.network.purchases;

import dagger.internal.Factory;

/**
 * This factory has no state and is shared through the holder. Every get() still makes a new
 * PurchasesMapper.
 */
public final class PurchasesMapperFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final PurchasesMapperFactory INSTANCE = new PurchasesMapperFactory();
    }

    public static PurchasesMapperFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PurchasesMapper newInstance() {
        return new PurchasesMapper();
    }

    @Override
    public PurchasesMapper get() {
        return newInstance();
    }
}
