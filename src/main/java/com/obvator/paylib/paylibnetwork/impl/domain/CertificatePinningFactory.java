/*
 * Produces a NetworkConfig from a CertificatePinningConfig and a NetworkClient for dependency
 * injection. get() reads both stored providers on each call and passes them to create(), which
 * builds a new NetworkConfig every time. createProvider() and the constructor only store the
 * providers, so nothing is resolved until get() runs.
 */
package com.obvator.paylib.paylibnetwork.impl.domain;

import com.obvator.paylib.paylibnetwork.impl.domain.certificatepinning.CertificatePinningConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CertificatePinningFactory implements Factory {
    public final Provider configProvider;
    public final Provider clientProvider;

    @Override
    public NetworkConfig get() {
        return create((CertificatePinningConfig) this.configProvider.get(), (NetworkClient) this.clientProvider.get());
    }

    public static NetworkConfig create(CertificatePinningConfig certificatePinningConfig, NetworkClient networkClient) {
        return new NetworkConfig(certificatePinningConfig, networkClient);
    }

    public static CertificatePinningFactory createProvider(Provider configProvider, Provider clientProvider) {
        return new CertificatePinningFactory(configProvider, clientProvider);
    }

    public CertificatePinningFactory(Provider configProvider, Provider clientProvider) {
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }
}
