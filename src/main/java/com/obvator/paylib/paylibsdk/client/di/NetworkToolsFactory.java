/*
 * Produces the PaylibNetworkTools for the SDK's dependency graph. get() reads a Utils object and
 * the logging and platform tools from their providers. provideNetworkTools then asks the stored
 * PaylibSdkModule to build the network tools from them and passes the result through
 * Preconditions.e. Since it needs logging and platform tools, PaylibComponent creates it after
 * both, and the payment and native tools then take it as an input.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;
import com.obvator.paylib.paylibsdk.client.di.utils.Utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkToolsFactory implements Factory<PaylibNetworkTools> {
    public final PaylibSdkModule module;
    /**
     * In PaylibComponent this is the UtilsProviderAdapter, which calls the builder-supplied
     * UtilsProvider on each read.
     */
    public final Provider<Utils> utilsProvider;
    public final Provider<PaylibLoggingTools> loggingToolsProvider;
    public final Provider<PaylibPlatformTools> platformToolsProvider;

    public NetworkToolsFactory(PaylibSdkModule module, Provider<Utils> utilsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        this.module = module;
        this.utilsProvider = utilsProvider;
        this.loggingToolsProvider = loggingToolsProvider;
        this.platformToolsProvider = platformToolsProvider;
    }

    @Override
    public PaylibNetworkTools get() {
        return provideNetworkTools(this.module, this.utilsProvider.get(), this.loggingToolsProvider.get(), this.platformToolsProvider.get());
    }

    public static PaylibNetworkTools provideNetworkTools(PaylibSdkModule module, Utils utils, PaylibLoggingTools paylibLoggingTools, PaylibPlatformTools paylibPlatformTools) {
        return Preconditions.e(module.provideNetworkTools(utils, paylibLoggingTools, paylibPlatformTools));
    }

    /**
     * Stores the module and providers only; none is read here.
     */
    public static NetworkToolsFactory create(PaylibSdkModule module, Provider<Utils> utilsProvider, Provider<PaylibLoggingTools> loggingToolsProvider, Provider<PaylibPlatformTools> platformToolsProvider) {
        return new NetworkToolsFactory(module, utilsProvider, loggingToolsProvider, platformToolsProvider);
    }
}
