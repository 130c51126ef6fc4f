/*
 * Builds NetworkApi objects for injection from seven collaborators: the HttpClient, a
 * NetworkConverter, the BackendUrlProvider, a NetworkStatus, the LoggingInterceptor, a
 * NetworkDataProvider and a PaylibLoggerFactory. get() reads one value from each stored provider
 * and passes them to newInstance, which calls the NetworkApi constructor, so each call yields a
 * new NetworkApi. Several inputs are types built by sibling factories: HttpClient by
 * OkHttpClientFactory, NetworkStatus by NetworkDetectorFactory and LoggingInterceptor by
 * LoggingInterceptorFactory.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.config.BackendUrlProvider;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.interceptor.LoggingInterceptor;
import com.obvator.paylib.paylibpayment.impl.domain.network.data.okhttp.HttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkApiFactory implements Factory {
    public final Provider backendUrlProvider;
    public final Provider converterProvider;
    public final Provider httpClientProvider;
    public final Provider loggerFactoryProvider;
    public final Provider loggingInterceptorProvider;
    /**
     * Provides the NetworkDataProvider, the interface that NetworkDataProviderFactory implements
     * and that its create() wraps in a Provider.
     */
    public final Provider networkDataProvider;
    public final Provider networkStatusProvider;

    @Override // javax.inject.Provider
    public NetworkApi get() {
        // The providers are queried in the order of newInstance's parameters, from the HTTP client
        // to the logger factory, and every get() queries all seven again.
        return newInstance((HttpClient) this.httpClientProvider.get(), (NetworkConverter) this.converterProvider.get(), (BackendUrlProvider) this.backendUrlProvider.get(), (NetworkStatus) this.networkStatusProvider.get(), (LoggingInterceptor) this.loggingInterceptorProvider.get(), (NetworkDataProvider) this.networkDataProvider.get(), (PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }

    /**
     * All seven parameters share the raw Provider type, so the compiler cannot catch a swapped
     * pair; it surfaces only as a ClassCastException when get() casts the value. Keep this order
     * in step with the constructor and newInstance.
     */
    public static NetworkApiFactory create(Provider httpClientProvider, Provider converterProvider, Provider backendUrlProvider, Provider networkStatusProvider, Provider loggingInterceptorProvider, Provider networkDataProvider, Provider loggerFactoryProvider) {
        return new NetworkApiFactory(httpClientProvider, converterProvider, backendUrlProvider, networkStatusProvider, loggingInterceptorProvider, networkDataProvider, loggerFactoryProvider);
    }

    public static NetworkApi newInstance(HttpClient httpClient, NetworkConverter converter, BackendUrlProvider backendUrlProvider, NetworkStatus networkStatus, LoggingInterceptor loggingInterceptor, NetworkDataProvider networkDataProvider, PaylibLoggerFactory loggerFactory) {
        return new NetworkApi(httpClient, converter, backendUrlProvider, networkStatus, loggingInterceptor, networkDataProvider, loggerFactory);
    }

    public NetworkApiFactory(Provider httpClientProvider, Provider converterProvider, Provider backendUrlProvider, Provider networkStatusProvider, Provider loggingInterceptorProvider, Provider networkDataProvider, Provider loggerFactoryProvider) {
        this.httpClientProvider = httpClientProvider;
        this.converterProvider = converterProvider;
        this.backendUrlProvider = backendUrlProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.networkDataProvider = networkDataProvider;
        this.loggerFactoryProvider = loggerFactoryProvider;
    }
}
