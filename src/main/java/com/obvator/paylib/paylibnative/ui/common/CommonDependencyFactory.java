/*
 * Produces CommonDependencies from the library config and a logger factory. get() resolves the
 * config provider, then the logger factory provider, and hands both to newInstance. No result is
 * cached, so each call returns a new CommonDependencies.
 */
package com.obvator.paylib.paylibnative.ui.common;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CommonDependencyFactory implements Factory<CommonDependencies> {
  public final Provider<PaylibConfig> configProvider;
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public CommonDependencyFactory(
      Provider<PaylibConfig> configProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.configProvider = configProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public CommonDependencies get() {
    return newInstance(this.configProvider.get(), this.loggerFactoryProvider.get());
  }

  /**
   * Only wraps the providers; both are resolved again on every get().
   */
  public static CommonDependencyFactory create(
      Provider<PaylibConfig> configProvider, Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new CommonDependencyFactory(configProvider, loggerFactoryProvider);
  }

  public static CommonDependencies newInstance(
      PaylibConfig paylibConfig, PaylibLoggerFactory paylibLoggerFactory) {
    return new CommonDependencies(paylibConfig, paylibLoggerFactory);
  }
}
