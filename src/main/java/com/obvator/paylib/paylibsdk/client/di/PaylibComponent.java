/*
 * Assembles the SDK's dependency graph and exposes PaylibSdk. Callers fill a Builder with six
 * external dependency objects, and build() checks that each was set before constructing
 * PaylibComponentImpl. Its initialize step wraps those objects as providers and chains the tool
 * factories: logging and platform first, then network, payment, domain and native. getPaylibSdk
 * then builds the SDK object from four of those tool providers.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.paylibdomain.impl.di.PaylibDomainDependencies;
import com.obvator.paylib.payliblogging.impl.di.PaylibLoggingDependencies;
import com.obvator.paylib.paylibnative.ui.di.PaylibNativePayMethodsDependencies;
import com.obvator.paylib.paylibpayment.impl.di.PaylibPaymentDependencies;
import com.obvator.paylib.paylibplatform.impl.di.PaylibPlatformDependencies;
import com.obvator.paylib.paylibsdk.client.PaylibSdk;
import com.obvator.paylib.paylibsdk.client.di.utils.Utils;
import com.obvator.paylib.paylibsdk.client.di.utils.UtilsProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class PaylibComponent {

    /**
     * Each setter stores its argument and returns the builder, so calls chain in any order and a
     * repeated call replaces the earlier value.
     */
    public static final class Builder {
        /**
         * No setter exists for this field; if it is still null at build(), a default
         * PaylibSdkModule is created.
         */
        public PaylibSdkModule module;
        /**
         * Kept as given and later adapted into a Provider by UtilsProviderAdapter.
         */
        public UtilsProvider utilsModule;
        public PaylibDomainDependencies domainDependencies;
        public PaylibLoggingDependencies loggingDependencies;
        public PaylibNativePayMethodsDependencies nativePayMethodsDependencies;
        public PaylibPaymentDependencies paymentDependencies;
        public PaylibPlatformDependencies platformDependencies;

        public Builder domainDependencies(PaylibDomainDependencies dependencies) {
            this.domainDependencies = Preconditions.b(dependencies);
            return this;
        }

        public Builder loggingDependencies(PaylibLoggingDependencies dependencies) {
            this.loggingDependencies = Preconditions.b(dependencies);
            return this;
        }

        public Builder nativePayMethodsDependencies(PaylibNativePayMethodsDependencies dependencies) {
            this.nativePayMethodsDependencies = Preconditions.b(dependencies);
            return this;
        }

        public Builder paymentDependencies(PaylibPaymentDependencies dependencies) {
            this.paymentDependencies = Preconditions.b(dependencies);
            return this;
        }

        public Builder platformDependencies(PaylibPlatformDependencies dependencies) {
            this.platformDependencies = Preconditions.b(dependencies);
            return this;
        }

        public Builder utilsModule(UtilsProvider module) {
            this.utilsModule = Preconditions.b(module);
            return this;
        }

        /**
         * The default module is created first, then all six required inputs are checked; a missing
         * one makes checkBuilderRequirement fail, naming the class, before any provider is
         * created.
         */
        public PaylibSdkComponent build() {
            if (module == null) {
                module = new PaylibSdkModule();
            }
            Preconditions.checkBuilderRequirement(utilsModule, UtilsProvider.class);
            Preconditions.checkBuilderRequirement(domainDependencies, PaylibDomainDependencies.class);
            Preconditions.checkBuilderRequirement(loggingDependencies, PaylibLoggingDependencies.class);
            Preconditions.checkBuilderRequirement(paymentDependencies, PaylibPaymentDependencies.class);
            Preconditions.checkBuilderRequirement(platformDependencies, PaylibPlatformDependencies.class);
            Preconditions.checkBuilderRequirement(nativePayMethodsDependencies, PaylibNativePayMethodsDependencies.class);
            // The argument order must match the PaylibComponentImpl constructor, where the payment
            // dependencies come before the platform and native ones, unlike the order of the
            // checks above.
            return new PaylibComponentImpl(module, utilsModule, domainDependencies, loggingDependencies,
                    paymentDependencies, platformDependencies, nativePayMethodsDependencies);
        }

        public Builder() {
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds one provider per dependency object and per tool type; all of them are assigned in
     * initialize, which the constructor runs.
     */
    public static final class PaylibComponentImpl implements PaylibSdkComponent {
        public final PaylibComponentImpl paylibComponentImpl;
        public Provider domainDependenciesProvider;
        public Provider domainTools;
        public Provider loggingDependenciesProvider;
        public Provider loggingTools;
        public Provider nativePayMethodsDependenciesProvider;
        public Provider nativeTools;
        public Provider networkTools;
        public Provider paymentDependenciesProvider;
        public Provider paymentTools;
        public Provider platformDependenciesProvider;
        public Provider platformTools;
        public Provider utilsProvider;

        /**
         * Each call builds a new PaylibSdk from the logging, payment, domain and native tool
         * providers, each passed through DoubleCheck.a; the network and platform tools are not
         * passed in directly.
         */
        @Override
        public PaylibSdk getPaylibSdk() {
            return new PaylibSdk(DoubleCheck.a(this.loggingTools), DoubleCheck.a(this.paymentTools),
                    DoubleCheck.a(this.domainTools), DoubleCheck.a(this.nativeTools));
        }

        public PaylibComponentImpl(PaylibSdkModule module, UtilsProvider utilsModule, PaylibDomainDependencies paylibDomainDependencies, PaylibLoggingDependencies paylibLoggingDependencies, PaylibPaymentDependencies paylibPaymentDependencies, PaylibPlatformDependencies paylibPlatformDependencies, PaylibNativePayMethodsDependencies paylibNativePayMethodsDependencies) {
            this.paylibComponentImpl = this;
            initialize(module, utilsModule, paylibDomainDependencies, paylibLoggingDependencies, paylibPaymentDependencies, paylibPlatformDependencies, paylibNativePayMethodsDependencies);
        }

        // Each tools provider is built only after the providers it depends on.
        public final void initialize(PaylibSdkModule module, UtilsProvider utilsModule, PaylibDomainDependencies paylibDomainDependencies, PaylibLoggingDependencies paylibLoggingDependencies, PaylibPaymentDependencies paylibPaymentDependencies, PaylibPlatformDependencies paylibPlatformDependencies, PaylibNativePayMethodsDependencies paylibNativePayMethodsDependencies) {
            // Logging tools need only the logging dependencies, so they are wired first and then
            // passed to every later tool factory except the platform one.
            this.loggingDependenciesProvider = InstanceFactory.a(paylibLoggingDependencies);
            this.loggingTools = DoubleCheck.b(LoggingToolsFactory.create(module, this.loggingDependenciesProvider));
            this.paymentDependenciesProvider = InstanceFactory.a(paylibPaymentDependencies);
            // Utils goes through the adapter rather than InstanceFactory, so each read calls the
            // builder's UtilsProvider.
            this.utilsProvider = new UtilsProviderAdapter(utilsModule);
            this.platformDependenciesProvider = InstanceFactory.a(paylibPlatformDependencies);
            // Platform tools depend only on their own dependencies; the network, payment, domain
            // and native factories all take them.
            this.platformTools = DoubleCheck.b(PlatformToolsFactory.create(module, this.platformDependenciesProvider));
            // create receives the current field values, so the network wiring must follow both
            // logging and platform tools; placed earlier, it would capture null providers.
            this.networkTools = DoubleCheck.b(NetworkToolsFactory.create(module, this.utilsProvider, this.loggingTools, this.platformTools));
            // Payment tools need the network tools, so this line must stay below the network
            // wiring.
            this.paymentTools = DoubleCheck.b(PaymentToolsFactory.create(module, this.paymentDependenciesProvider, this.networkTools, this.loggingTools, this.platformTools));
            this.domainDependenciesProvider = InstanceFactory.a(paylibDomainDependencies);
            // Domain tools take the payment tools as an input, so they come after the payment
            // wiring.
            this.domainTools = DoubleCheck.b(DomainToolsFactory.create(module, this.domainDependenciesProvider, this.loggingTools, this.paymentTools, this.platformTools));
            this.nativePayMethodsDependenciesProvider = InstanceFactory.a(paylibNativePayMethodsDependencies);
            // Native tools consume every other tool provider, so they are wired last.
            this.nativeTools = DoubleCheck.b(NativeToolsFactory.create(module, this.nativePayMethodsDependenciesProvider, this.domainTools, this.loggingTools, this.networkTools, this.paymentTools, this.platformTools));
        }

        /**
         * Bridges the builder's UtilsProvider to the Provider that NetworkToolsFactory expects.
         */
        public static final class UtilsProviderAdapter implements Provider {
            public final UtilsProvider utilsModule;

            public UtilsProviderAdapter(UtilsProvider utilsModule) {
                this.utilsModule = utilsModule;
            }

            /**
             * Delegates each call to provide() with no caching here; whether the same Utils comes
             * back depends on the UtilsProvider.
             */
            @Override
            public Utils get() {
                return utilsModule.provide();
            }
        }
    }
}
