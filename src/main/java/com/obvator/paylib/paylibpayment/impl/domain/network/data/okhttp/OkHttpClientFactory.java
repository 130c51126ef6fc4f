/*
 * Builds HttpClient objects, the type that NetworkApiFactory consumes, from the feature flags, the
 * NetworkConfig, a WebClientFactory and a WebClientConfigProvider. get() reads one value from each
 * stored provider and passes them to newInstance, which constructs a new HttpClient on each call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data.okhttp;

import com.obvator.paylib.paylibnetwork.api.domain.client.WebClientFactory;
import com.obvator.paylib.paylibpayment.api.config.PayLibPaymentFeatureFlags;
import com.obvator.paylib.paylibpayment.impl.domain.config.NetworkConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory {
    public final Provider featureFlagsProvider;
    public final Provider networkConfigProvider;
    /**
     * Supplies a WebClientConfigProvider. Its createConfig(true) gives a WebClientConfig with the
     * single option disableSsl set to "true", and createConfig(false) gives one with null options;
     * nothing in this factory calls it.
     */
    public final Provider webClientConfigProvider;
    public final Provider webClientFactoryProvider;

    @Override // javax.inject.Provider
    public HttpClient get() {
        return newInstance((PayLibPaymentFeatureFlags) this.featureFlagsProvider.get(), (NetworkConfig) this.networkConfigProvider.get(), (WebClientFactory) this.webClientFactoryProvider.get(), (WebClientConfigProvider) this.webClientConfigProvider.get());
    }

    /**
     * The order is flags, network config, web client factory, config provider, not field order;
     * with raw Provider types a swapped pair compiles and fails only at the cast in get().
     */
    public static OkHttpClientFactory create(Provider featureFlagsProvider, Provider networkConfigProvider, Provider webClientFactoryProvider, Provider webClientConfigProvider) {
        return new OkHttpClientFactory(featureFlagsProvider, networkConfigProvider, webClientFactoryProvider, webClientConfigProvider);
    }

    public static HttpClient newInstance(PayLibPaymentFeatureFlags featureFlags, NetworkConfig networkConfig, WebClientFactory webClientFactory, WebClientConfigProvider webClientConfigProvider) {
        return new HttpClient(featureFlags, networkConfig, webClientFactory, webClientConfigProvider);
    }

    public OkHttpClientFactory(Provider featureFlagsProvider, Provider networkConfigProvider, Provider webClientFactoryProvider, Provider webClientConfigProvider) {
        this.featureFlagsProvider = featureFlagsProvider;
        this.networkConfigProvider = networkConfigProvider;
        this.webClientFactoryProvider = webClientFactoryProvider;
        this.webClientConfigProvider = webClientConfigProvider;
    }
}
