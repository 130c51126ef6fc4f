/*
 * Builds a ClientInfo for injection from four inputs: the client config, the device info, an
 * external PaylibClientInfoProvider contract and the feature flags. get() takes one value from
 * each stored provider and hands them to newInstance, which calls the ClientInfo constructor, so
 * every get() yields a new object.
 */
package com.obvator.paylib.paylibpayment.impl.domain.info;

import com.obvator.paylib.paylibpayment.api.config.PayLibPaymentFeatureFlags;
import com.obvator.paylib.paylibpayment.api.domain.PaylibClientInfoProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientInfoFactory implements Factory {
    /**
     * The providers are raw, so a wrong one is caught only by the cast in get() as a
     * ClassCastException, and each one is queried again on every get().
     */
    public final Provider clientConfigProvider;
    public final Provider deviceInfoProvider;
    public final Provider externalContractProvider;
    public final Provider featureFlagsProvider;

    @Override // javax.inject.Provider
    public ClientInfo get() {
        // Java evaluates arguments left to right, so the providers are asked in the order config,
        // device, contract, flags; a null from any of them passes straight through, since casting
        // null never fails.
        return newInstance((ClientConfig) this.clientConfigProvider.get(), (DeviceInfo) this.deviceInfoProvider.get(), (PaylibClientInfoProvider) this.externalContractProvider.get(), (PayLibPaymentFeatureFlags) this.featureFlagsProvider.get());
    }

    /**
     * Arguments must follow constructor order; swapping two of them compiles because all are raw
     * Provider, and the mistake shows only as a ClassCastException on the first get().
     */
    public static ClientInfoFactory create(Provider clientConfigProvider, Provider deviceInfoProvider, Provider externalContractProvider, Provider featureFlagsProvider) {
        return new ClientInfoFactory(clientConfigProvider, deviceInfoProvider, externalContractProvider, featureFlagsProvider);
    }

    public static ClientInfo newInstance(ClientConfig clientConfig, DeviceInfo deviceInfo, PaylibClientInfoProvider externalContract, PayLibPaymentFeatureFlags featureFlags) {
        return new ClientInfo(clientConfig, deviceInfo, externalContract, featureFlags);
    }

    public ClientInfoFactory(Provider clientConfigProvider, Provider deviceInfoProvider, Provider externalContractProvider, Provider featureFlagsProvider) {
        this.clientConfigProvider = clientConfigProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.externalContractProvider = externalContractProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }
}
