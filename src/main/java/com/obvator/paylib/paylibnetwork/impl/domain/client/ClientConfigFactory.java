/*
 * Wraps a NetworkConfig, such as the one CertificatePinningFactory builds, into a ClientConfig for
 * dependency injection. Each get() resolves the stored provider again and builds a new
 * ClientConfig; createProvider() and the constructor only store the provider.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.client;

import com.obvator.paylib.paylibnetwork.impl.domain.NetworkConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientConfigFactory implements Factory {
    public final Provider networkConfigProvider;

    @Override
    public ClientConfig get() {
        return create((NetworkConfig) this.networkConfigProvider.get());
    }

    public static ClientConfig create(NetworkConfig networkConfig) {
        return new ClientConfig(networkConfig);
    }

    public static ClientConfigFactory createProvider(Provider networkConfigProvider) {
        return new ClientConfigFactory(networkConfigProvider);
    }

    public ClientConfigFactory(Provider networkConfigProvider) {
        this.networkConfigProvider = networkConfigProvider;
    }
}
