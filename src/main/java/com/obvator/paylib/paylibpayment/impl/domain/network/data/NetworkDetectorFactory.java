/*
 * Builds NetworkStatus objects for injection from a NetworkDetector and a PingInternetDetector.
 * get() takes one value from each stored provider and passes them to newInstance, which constructs
 * a new NetworkStatus on each call.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.data;

import com.obvator.paylib.paylibnetwork.api.domain.NetworkDetector;
import com.obvator.paylib.paylibnetwork.api.domain.PingInternetDetector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkDetectorFactory implements Factory {
    /**
     * Values from this provider are cast to NetworkDetector in get(), and the one below yields the
     * PingInternetDetector.
     */
    public final Provider networkDetectorFactoryProvider;
    public final Provider pingInternetDetectorFactoryProvider;

    @Override // javax.inject.Provider
    public NetworkStatus get() {
        return newInstance((NetworkDetector) this.networkDetectorFactoryProvider.get(), (PingInternetDetector) this.pingInternetDetectorFactoryProvider.get());
    }

    /**
     * The first argument supplies the NetworkDetector and the second the PingInternetDetector;
     * both are raw Provider, so swapping them compiles and fails only as a ClassCastException in
     * get().
     */
    public static NetworkDetectorFactory create(Provider networkDetectorFactoryProvider, Provider pingInternetDetectorFactoryProvider) {
        return new NetworkDetectorFactory(networkDetectorFactoryProvider, pingInternetDetectorFactoryProvider);
    }

    public static NetworkStatus newInstance(NetworkDetector networkDetectorFactory, PingInternetDetector pingInternetDetectorFactory) {
        return new NetworkStatus(networkDetectorFactory, pingInternetDetectorFactory);
    }

    public NetworkDetectorFactory(Provider networkDetectorFactoryProvider, Provider pingInternetDetectorFactoryProvider) {
        this.networkDetectorFactoryProvider = networkDetectorFactoryProvider;
        this.pingInternetDetectorFactoryProvider = pingInternetDetectorFactoryProvider;
    }
}
