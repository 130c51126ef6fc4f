/*
 * Produces the PaylibNativeTools, the last tool wired into the SDK's dependency graph. get() reads
 * the native pay-methods dependencies plus the domain, logging, network, payment and platform
 * tools from six providers. It passes them, with the stored PaylibSdkModule, to
 * provideNativeTools, which has the module build the tools and runs the result through
 * Preconditions.e. Because it consumes all five other tool types, PaylibComponent wires it after
 * every one of them.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.paylibdomain.api.di.PaylibDomainTools;
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.paylibnative.api.di.PaylibNativeTools;
import com.obvator.paylib.paylibnative.ui.di.PaylibNativePayMethodsDependencies;
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NativeToolsFactory implements Factory<PaylibNativeTools> {
    public final PaylibSdkModule module;
    /**
     * The pay-methods dependencies are the only input here that comes from outside the tool graph;
     * in PaylibComponent they are wrapped from the value given to the builder.
     */
    public final Provider<PaylibNativePayMethodsDependencies> nativePayMethodsDependenciesProvider;
    public final Provider<PaylibDomainTools> domainToolsProvider;
    public final Provider<PaylibLoggingTools> loggingToolsProvider;
    public final Provider<PaylibNetworkTools> networkToolsProvider;
    public final Provider<PaylibPaymentTools> paymentToolsProvider;
    public final Provider<PaylibPlatformTools> platformToolsProvider;

    public NativeToolsFactory(PaylibSdkModule module, Provider<PaylibNativePayMethodsDependencies> nativePayMethodsDependenciesProvider, Provider<PaylibDomainTools> domainToolsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibNetworkTools> networkToolsProvider, Provider<PaylibPaymentTools> paymentToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        this.module = module;
        this.nativePayMethodsDependenciesProvider = nativePayMethodsDependenciesProvider;
        this.domainToolsProvider = domainToolsProvider;
        this.loggingToolsProvider = loggingToolsProvider;
        this.networkToolsProvider = networkToolsProvider;
        this.paymentToolsProvider = paymentToolsProvider;
        this.platformToolsProvider = platformToolsProvider;
    }

    @Override
    public PaylibNativeTools get() {
        // Every call reads all six providers in the order of provideNativeTools' parameters and
        // asks the module again; this factory keeps no result between calls.
        return provideNativeTools(this.module, this.nativePayMethodsDependenciesProvider.get(), this.domainToolsProvider.get(), this.loggingToolsProvider.get(), this.networkToolsProvider.get(), this.paymentToolsProvider.get(), this.platformToolsProvider.get());
    }

    /**
     * Static form for callers that already hold the six resolved values; the module method
     * receives them unchanged and in the same order.
     */
    public static PaylibNativeTools provideNativeTools(PaylibSdkModule module, PaylibNativePayMethodsDependencies paylibNativePayMethodsDependencies, PaylibDomainTools paylibDomainTools, PaylibLoggingTools paylibLoggingTools, PaylibNetworkTools paylibNetworkTools, PaylibPaymentTools paylibPaymentTools, PaylibPlatformTools paylibPlatformTools) {
        return Preconditions.e(module.provideNativeTools(paylibNativePayMethodsDependencies, paylibDomainTools, paylibLoggingTools, paylibNetworkTools, paylibPaymentTools, paylibPlatformTools));
    }

    /**
     * Only stores the module and providers; nothing is read until get().
     */
    public static NativeToolsFactory create(PaylibSdkModule module, Provider<PaylibNativePayMethodsDependencies> nativePayMethodsDependenciesProvider, Provider<PaylibDomainTools> domainToolsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibNetworkTools> networkToolsProvider, Provider<PaylibPaymentTools> paymentToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        return new NativeToolsFactory(module, nativePayMethodsDependenciesProvider, domainToolsProvider, loggingToolsProvider, networkToolsProvider, paymentToolsProvider, platformToolsProvider);
    }
}
