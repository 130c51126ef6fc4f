/*
 * Produces the PaylibDomainTools for the SDK's dependency graph. get() reads the domain
 * dependencies and the logging, payment and platform tools from their providers. It hands them,
 * with the stored PaylibSdkModule, to provideDomainTools, which asks the module to build the tools
 * and passes the result through Preconditions.e. PaylibComponent wires this factory after the
 * payment tools, because those tools are one of its inputs.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.paylibdomain.api.di.PaylibDomainTools;
import com.obvator.paylib.paylibdomain.impl.di.PaylibDomainDependencies;
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DomainToolsFactory implements Factory<PaylibDomainTools> {
    /**
     * The module performs the actual construction; this factory only gathers its arguments and
     * forwards them.
     */
    public final PaylibSdkModule module;
    public final Provider<PaylibDomainDependencies> domainDependenciesProvider;
    public final Provider<PaylibLoggingTools> loggingToolsProvider;
    public final Provider<PaylibPaymentTools> paymentToolsProvider;
    public final Provider<PaylibPlatformTools> platformToolsProvider;

    public DomainToolsFactory(PaylibSdkModule module, Provider<PaylibDomainDependencies> domainDependenciesProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPaymentTools> paymentToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        this.module = module;
        this.domainDependenciesProvider = domainDependenciesProvider;
        this.loggingToolsProvider = loggingToolsProvider;
        this.paymentToolsProvider = paymentToolsProvider;
        this.platformToolsProvider = platformToolsProvider;
    }

    @Override
    public PaylibDomainTools get() {
        // All four providers are read on each call, in the same order as the module method's
        // parameters after the module itself.
        return provideDomainTools(this.module, this.domainDependenciesProvider.get(), this.loggingToolsProvider.get(), this.paymentToolsProvider.get(), this.platformToolsProvider.get());
    }

    /**
     * Static form for callers that already hold the resolved values; the module receives them
     * unchanged.
     */
    public static PaylibDomainTools provideDomainTools(PaylibSdkModule module, PaylibDomainDependencies paylibDomainDependencies, PaylibLoggingTools paylibLoggingTools, PaylibPaymentTools paylibPaymentTools, PaylibPlatformTools paylibPlatformTools) {
        return Preconditions.e(module.provideDomainTools(paylibDomainDependencies, paylibLoggingTools, paylibPaymentTools, paylibPlatformTools));
    }

    /**
     * Stores the module and providers; nothing is resolved until get().
     */
    public static DomainToolsFactory create(PaylibSdkModule module, Provider<PaylibDomainDependencies> domainDependenciesProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPaymentTools> paymentToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        return new DomainToolsFactory(module, domainDependenciesProvider, loggingToolsProvider, paymentToolsProvider, platformToolsProvider);
    }
}
