/*
 * Creates PaymentWaysAnalytics from the launcher interactor and the payment ways widget. get()
 * pulls the launcher first and the widget second from their providers, then builds the analytics
 * object through newInstance. Each call produces a new PaymentWaysAnalytics.
 */
package com.obvator.paylib.paylibnative.ui.analytics;

import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentWaysAnalyticsFactory implements Factory<PaymentWaysAnalytics> {
  public final Provider<LauncherInteractor> launcherProvider;
  public final Provider<PaymentWaysWidget> paymentWaysProvider;

  public PaymentWaysAnalyticsFactory(
      Provider<LauncherInteractor> launcherProvider, Provider<PaymentWaysWidget> paymentWaysProvider) {
    this.launcherProvider = launcherProvider;
    this.paymentWaysProvider = paymentWaysProvider;
  }

  @Override
  public PaymentWaysAnalytics get() {
    return newInstance(this.launcherProvider.get(), this.paymentWaysProvider.get());
  }

  public static PaymentWaysAnalyticsFactory create(
      Provider<LauncherInteractor> launcherProvider, Provider<PaymentWaysWidget> paymentWaysProvider) {
    return new PaymentWaysAnalyticsFactory(launcherProvider, paymentWaysProvider);
  }

  /**
   * Bypasses the providers for callers that already hold a launcher interactor and a widget. The
   * argument order matches the constructor call below.
   */
  public static PaymentWaysAnalytics newInstance(
      LauncherInteractor launcherInteractor, PaymentWaysWidget paymentWaysWidget) {
    return new PaymentWaysAnalytics(launcherInteractor, paymentWaysWidget);
  }
}
