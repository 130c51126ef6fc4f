/*
 * Supplies DeviceInfo objects for injection: get() reads the Android Context from the stored
 * provider and passes it to newInstance, which builds a new DeviceInfo on every call, so nothing
 * is cached here.
 */
package com.obvator.paylib.paylibpayment.impl.domain.info;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory {
    public final Provider contextProvider;

    @Override // javax.inject.Provider
    public DeviceInfo get() {
        return newInstance((Context) this.contextProvider.get());
    }

    public static DeviceInfoFactory create(Provider contextProvider) {
        return new DeviceInfoFactory(contextProvider);
    }

    public static DeviceInfo newInstance(Context context) {
        return new DeviceInfo(context);
    }

    public DeviceInfoFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }
}
