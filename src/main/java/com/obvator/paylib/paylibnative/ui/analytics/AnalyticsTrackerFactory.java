/*
 * Creates AnalyticsTracker objects from custom analytics, the library config and the launcher
 * interactor. get() resolves the three providers in that order and passes the values to
 * newInstance, the only place the tracker is constructed. Nothing is cached here, so whether
 * trackers share a LauncherInteractor with other objects depends on what the launcher provider
 * returns.
 */
package com.obvator.paylib.paylibnative.ui.analytics;

import com.obvator.paylib.paylibnative.api.analytics.CustomPaylibAnalytics;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  public final Provider<CustomPaylibAnalytics> analyticsProvider;
  public final Provider<PaylibConfig> configProvider;
  public final Provider<LauncherInteractor> launcherProvider;

  public AnalyticsTrackerFactory(
      Provider<CustomPaylibAnalytics> analyticsProvider, Provider<PaylibConfig> configProvider,
      Provider<LauncherInteractor> launcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.launcherProvider = launcherProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return newInstance(
        this.analyticsProvider.get(), this.configProvider.get(), this.launcherProvider.get());
  }

  /**
   * Stores the three providers without resolving them.
   */
  public static AnalyticsTrackerFactory create(
      Provider<CustomPaylibAnalytics> analyticsProvider, Provider<PaylibConfig> configProvider,
      Provider<LauncherInteractor> launcherProvider) {
    return new AnalyticsTrackerFactory(analyticsProvider, configProvider, launcherProvider);
  }

  public static AnalyticsTracker newInstance(
      CustomPaylibAnalytics customPaylibAnalytics,
      PaylibConfig paylibConfig,
      LauncherInteractor launcherInteractor) {
    return new AnalyticsTracker(customPaylibAnalytics, paylibConfig, launcherInteractor);
  }
}
