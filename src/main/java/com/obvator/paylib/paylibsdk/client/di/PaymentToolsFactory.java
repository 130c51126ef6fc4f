/*
 * Produces the PaylibPaymentTools for the SDK's dependency graph. get() reads the payment
 * dependencies and the network, logging and platform tools from their providers.
 * providePaymentTools then asks the stored PaylibSdkModule to build the payment tools and passes
 * the result through Preconditions.e. PaylibComponent wires this factory after the network tools,
 * and the domain and native tools then take the payment tools as an input.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibpayment.impl.di.PaylibPaymentDependencies;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PaymentToolsFactory implements Factory<PaylibPaymentTools> {
    public final PaylibSdkModule module;
    public final Provider<PaylibPaymentDependencies> paymentDependenciesProvider;
    /**
     * The network tools must already be wired when this factory is created, because the component
     * passes that provider field into create.
     */
    public final Provider<PaylibNetworkTools> networkToolsProvider;
    public final Provider<PaylibLoggingTools> loggingToolsProvider;
    public final Provider<PaylibPlatformTools> platformToolsProvider;

    public PaymentToolsFactory(PaylibSdkModule module, Provider<PaylibPaymentDependencies> paymentDependenciesProvider, Provider<PaylibNetworkTools> networkToolsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        this.module = module;
        this.paymentDependenciesProvider = paymentDependenciesProvider;
        this.networkToolsProvider = networkToolsProvider;
        this.loggingToolsProvider = loggingToolsProvider;
        this.platformToolsProvider = platformToolsProvider;
    }

    @Override
    public PaylibPaymentTools get() {
        // All four providers are read on each call in the module method's parameter order; this
        // factory keeps no result, so each call asks the module again.
        return providePaymentTools(this.module, this.paymentDependenciesProvider.get(), this.networkToolsProvider.get(), this.loggingToolsProvider.get(), this.platformToolsProvider.get());
    }

    public static PaylibPaymentTools providePaymentTools(PaylibSdkModule module, PaylibPaymentDependencies paylibPaymentDependencies, PaylibNetworkTools paylibNetworkTools, PaylibLoggingTools paylibLoggingTools, PaylibPlatformTools paylibPlatformTools) {
        return Preconditions.e(module.providePaymentTools(paylibPaymentDependencies, paylibNetworkTools, paylibLoggingTools, paylibPlatformTools));
    }

    /**
     * Stores the module and providers; none is read before get().
     */
    public static PaymentToolsFactory create(PaylibSdkModule module, Provider<PaylibPaymentDependencies> paymentDependenciesProvider, Provider<PaylibNetworkTools> networkToolsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        return new PaymentToolsFactory(module, paymentDependenciesProvider, networkToolsProvider, loggingToolsProvider, platformToolsProvider);
    }
}
