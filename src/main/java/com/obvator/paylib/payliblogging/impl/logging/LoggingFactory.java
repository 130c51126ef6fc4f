/*
 * Produces PaylibLoggerFactoryImpl from an external logger factory and a logging config. get()
 * resolves the external factory provider first and the config provider second, then passes both to
 * newInstance. Each call constructs a separate instance.
 */
package com.obvator.paylib.payliblogging.impl.logging;

import com.obvator.paylib.payliblogging.api.logging.ExternalPaylibLoggerFactory;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggingConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoggingFactory implements Factory<PaylibLoggerFactoryImpl> {
  public final Provider<ExternalPaylibLoggerFactory> factoryProvider;
  public final Provider<PaylibLoggingConfig> configProvider;

  public LoggingFactory(
      Provider<ExternalPaylibLoggerFactory> factoryProvider, Provider<PaylibLoggingConfig> configProvider) {
    this.factoryProvider = factoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PaylibLoggerFactoryImpl get() {
    return newInstance(this.factoryProvider.get(), this.configProvider.get());
  }

  public static LoggingFactory create(
      Provider<ExternalPaylibLoggerFactory> factoryProvider, Provider<PaylibLoggingConfig> configProvider) {
    return new LoggingFactory(factoryProvider, configProvider);
  }

  /**
   * Direct constructor path that get() also uses. Callers that already hold both dependencies can
   * build the logger factory without providers.
   */
  public static PaylibLoggerFactoryImpl newInstance(
      ExternalPaylibLoggerFactory externalPaylibLoggerFactory, PaylibLoggingConfig paylibLoggingConfig) {
    return new PaylibLoggerFactoryImpl(externalPaylibLoggerFactory, paylibLoggingConfig);
  }
}
