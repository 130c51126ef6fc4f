/*
 * Supplies InvoiceMapper objects that need no dependencies. create returns the one shared factory
 * held in InstanceHolder, while get() and newInstance build a new mapper on every call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.invoice;

import dagger.internal.Factory;

public final class InvoiceMapperFactory implements Factory {

    public abstract static class InstanceHolder {
        public static final InvoiceMapperFactory INSTANCE = new InvoiceMapperFactory();
    }

    public static InvoiceMapperFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static InvoiceMapper newInstance() {
        return new InvoiceMapper();
    }

    @Override
    public InvoiceMapper get() {
        return newInstance();
    }
}
