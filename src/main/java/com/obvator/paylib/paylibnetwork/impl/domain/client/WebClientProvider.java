/*
 * Creates WebClient instances by pairing an HttpClient from the stored provider with a
 * WebClientConfig given by the caller.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.client;

import com.obvator.paylib.paylibnetwork.api.domain.client.WebClientConfig;

import javax.inject.Provider;

public final class WebClientProvider {
    public final Provider clientFactoryProvider;

    /**
     * Calls the provider again on each request and casts its value to HttpClient; whether clients
     * share one HttpClient depends on what that provider returns.
     */
    public WebClient createClient(WebClientConfig webClientConfig) {
        return newClient((HttpClient) this.clientFactoryProvider.get(), webClientConfig);
    }

    public static WebClient newClient(HttpClient httpClient, WebClientConfig webClientConfig) {
        return new WebClient(httpClient, webClientConfig);
    }

    public static WebClientProvider create(Provider clientFactoryProvider) {
        return new WebClientProvider(clientFactoryProvider);
    }

    public WebClientProvider(Provider clientFactoryProvider) {
        this.clientFactoryProvider = clientFactoryProvider;
    }
}
