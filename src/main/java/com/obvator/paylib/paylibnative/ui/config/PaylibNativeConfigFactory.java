/*
 * Dagger factory that assembles a PaylibNativeConfig from three dependencies: feature flags, the
 * internal config provider and the native config provider. The providers are stored unresolved and
 * are only queried when get() runs. Their values then go to createConfig, which builds a new
 * config object on each call.
 */
package com.obvator.paylib.paylibnative.ui.config;

import com.obvator.paylib.paylibnative.api.config.PaylibNativeFeatureFlags;
import com.obvator.paylib.paylibnative.api.presentation.PaylibNativeConfigProvider;
import com.obvator.paylib.paylibpayment.api.config.InternalConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaylibNativeConfigFactory implements Factory {
  public final Provider featureFlagsProvider;
  public final Provider internalConfigProvider;
  public final Provider paylibNativeConfigProvider;

  /**
   * Arguments are positional and untyped: the first must supply PaylibNativeFeatureFlags, the
   * second InternalConfigProvider and the third PaylibNativeConfigProvider, otherwise get() fails
   * with ClassCastException.
   */
  public PaylibNativeConfigFactory(
      Provider provider,
      Provider provider2,
      Provider provider3
  ) {
    this.featureFlagsProvider = provider;
    this.internalConfigProvider = provider2;
    this.paylibNativeConfigProvider = provider3;
  }

  @Override // javax.inject.Provider
  public PaylibNativeConfig get() {
    return createConfig(
        (PaylibNativeFeatureFlags) this.featureFlagsProvider.get(),
        (InternalConfigProvider) this.internalConfigProvider.get(),
        (PaylibNativeConfigProvider) this.paylibNativeConfigProvider.get()
    );
  }

  public static PaylibNativeConfigFactory create(
      Provider provider,
      Provider provider2,
      Provider provider3
  ) {
    return new PaylibNativeConfigFactory(provider, provider2, provider3);
  }

  /**
   * Static entry point that builds the config directly from dependencies that are already
   * resolved.
   */
  public static PaylibNativeConfig createConfig(
      PaylibNativeFeatureFlags paylibNativeFeatureFlags,
      InternalConfigProvider internalConfigProvider,
      PaylibNativeConfigProvider paylibNativeConfigProvider
  ) {
    return new PaylibNativeConfig(paylibNativeFeatureFlags, internalConfigProvider, paylibNativeConfigProvider);
  }
}
