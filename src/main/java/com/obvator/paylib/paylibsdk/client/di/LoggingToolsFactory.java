/*
 * Produces the PaylibLoggingTools for the SDK's dependency graph. get() reads the logging
 * dependencies from their provider, and provideLoggingTools asks the stored PaylibSdkModule to
 * build the tools, passing the result through Preconditions.e. The logging tools need nothing else
 * from the graph, so PaylibComponent creates them first.
 */
package com.obvator.paylib.paylibsdk.client.di;

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.payliblogging.impl.di.PaylibLoggingDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoggingToolsFactory implements Factory<PaylibLoggingTools> {
    public final PaylibSdkModule module;
    public final Provider<PaylibLoggingDependencies> loggingDependenciesProvider;

    public LoggingToolsFactory(PaylibSdkModule module, Provider<PaylibLoggingDependencies> loggingDependenciesProvider) {
        this.module = module;
        this.loggingDependenciesProvider = loggingDependenciesProvider;
    }

    @Override
    public PaylibLoggingTools get() {
        return provideLoggingTools(this.module, this.loggingDependenciesProvider.get());
    }

    /**
     * Static form used when the dependencies are already resolved; the module does the
     * construction.
     */
    public static PaylibLoggingTools provideLoggingTools(PaylibSdkModule module, PaylibLoggingDependencies paylibLoggingDependencies) {
        return Preconditions.e(module.provideLoggingTools(paylibLoggingDependencies));
    }

    public static LoggingToolsFactory create(PaylibSdkModule module, Provider<PaylibLoggingDependencies> loggingDependenciesProvider) {
        return new LoggingToolsFactory(module, loggingDependenciesProvider);
    }
}
