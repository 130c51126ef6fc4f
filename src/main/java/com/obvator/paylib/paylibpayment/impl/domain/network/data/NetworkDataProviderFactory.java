/*
 * Adapts NetworkDataModule to the NetworkDataProvider interface. create() wraps one adapter in a
 * Dagger InstanceFactory, so every get() on that Provider returns the same adapter, while each
 * getNetworkData() builds a new NetworkData.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

public final class NetworkDataProviderFactory implements NetworkDataProvider {
    public final NetworkDataModule module;

    @Override
    public NetworkData getNetworkData() {
        return this.module.createProvider();
    }

    public static Provider create(NetworkDataModule module) {
        return InstanceFactory.create(new NetworkDataProviderFactory(module));
    }

    public NetworkDataProviderFactory(NetworkDataModule module) {
        this.module = module;
    }
}
