/*
 * Lets callers create a WebClient by supplying only a WebClientConfig at call time, and delegates
 * to WebClientProvider for the HttpClient part. createProvider() wraps one such factory in an
 * InstanceFactory, so every injection point receives that same factory object.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.client;

import com.obvator.paylib.paylibnetwork.api.domain.client.WebClientConfig;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

public final class WebClientFactoryImpl implements WebClientAssistedFactory {
    public final WebClientProvider provider;

    public WebClientFactoryImpl(WebClientProvider provider) {
        this.provider = provider;
    }

    public static Provider createProvider(WebClientProvider webClientProvider) {
        return InstanceFactory.create(new WebClientFactoryImpl(webClientProvider));
    }

    @Override
    public WebClient create(WebClientConfig webClientConfig) {
        return this.provider.createClient(webClientConfig);
    }
}
