/*
 * Supplies ContextInfo objects for injection: get() reads the Android Context from the stored
 * provider and passes it to newInstance, which builds a new ContextInfo on every call, so nothing
 * is cached here.
 */
package com.obvator.paylib.paylibpayment.impl.domain.info;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextInfoFactory implements Factory {
    public final Provider contextProvider;

    @Override // javax.inject.Provider
    public ContextInfo get() {
        return newInstance((Context) this.contextProvider.get());
    }

    public static ContextInfoFactory create(Provider contextProvider) {
        return new ContextInfoFactory(contextProvider);
    }

    public static ContextInfo newInstance(Context context) {
        return new ContextInfo(context);
    }

    public ContextInfoFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }
}
