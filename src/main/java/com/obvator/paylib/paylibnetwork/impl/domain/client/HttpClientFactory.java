/*
 * Turns a ClientConfig into a new HttpClient on each get() call, resolving the stored provider at
 * that moment. HttpClient is also the type that WebClientProvider casts its provider's value to.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.client;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpClientFactory implements Factory {
    public final Provider configProvider;

    @Override
    public HttpClient get() {
        return create((ClientConfig) this.configProvider.get());
    }

    public static HttpClient create(ClientConfig clientConfig) {
        return new HttpClient(clientConfig);
    }

    public static HttpClientFactory createProvider(Provider configProvider) {
        return new HttpClientFactory(configProvider);
    }

    public HttpClientFactory(Provider configProvider) {
        this.configProvider = configProvider;
    }
}
