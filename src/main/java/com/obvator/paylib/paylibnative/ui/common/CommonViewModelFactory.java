/*
 * Produces CommonErrorHandler instances, the type named in its Factory declaration, from eight
 * dependencies: an analytics reporter, the library config, the purchase model, the invoice payment
 * interactor, the launcher interactor and session, the internal router and a logger factory. Each
 * dependency is held as a Provider. get() resolves all eight and passes them to newInstance, the
 * only call site of the CommonErrorHandler constructor here. Nothing is resolved at construction
 * and nothing is cached, so every get() builds a new handler from whatever the providers return at
 * that moment.
 */
package com.obvator.paylib.paylibnative.ui.common;

import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.core.purchase.models.PurchaseModel2;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherSession;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CommonViewModelFactory implements Factory<CommonErrorHandler> {
  /**
   * Despite the field name, this provider yields an AnalyticsReporter, not the
   * CustomPaylibAnalytics used by the analytics factories.
   */
  public final Provider<AnalyticsReporter> analyticsProvider;
  public final Provider<PaylibConfig> configProvider;
  public final Provider<PurchaseModel2> purchaseModelProvider;
  public final Provider<InvoicePaymentInteractor> interactorProvider;
  public final Provider<LauncherInteractor> launcherProvider;
  public final Provider<LauncherSession> launcherSessionProvider;
  public final Provider<InternalPaylibRouter> routerProvider;
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public CommonViewModelFactory(
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<PaylibConfig> configProvider,
      Provider<PurchaseModel2> purchaseModelProvider,
      Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<LauncherInteractor> launcherProvider,
      Provider<LauncherSession> launcherSessionProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.purchaseModelProvider = purchaseModelProvider;
    this.interactorProvider = interactorProvider;
    this.launcherProvider = launcherProvider;
    this.launcherSessionProvider = launcherSessionProvider;
    this.routerProvider = routerProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public CommonErrorHandler get() {
    // Providers are called left to right in field order. An exception from any of them aborts
    // construction before the remaining providers run.
    return newInstance(
        this.analyticsProvider.get(),
        this.configProvider.get(),
        this.purchaseModelProvider.get(),
        this.interactorProvider.get(),
        this.launcherProvider.get(),
        this.launcherSessionProvider.get(),
        this.routerProvider.get(),
        this.loggerFactoryProvider.get());
  }

  /**
   * Each parameter carries a distinct Provider type argument, and generic invariance makes such
   * Provider types incompatible. Passing two providers in the wrong order therefore fails to
   * compile.
   */
  public static CommonViewModelFactory create(
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<PaylibConfig> configProvider,
      Provider<PurchaseModel2> purchaseModelProvider,
      Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<LauncherInteractor> launcherProvider,
      Provider<LauncherSession> launcherSessionProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new CommonViewModelFactory(
        analyticsProvider, configProvider, purchaseModelProvider, interactorProvider, launcherProvider,
        launcherSessionProvider, routerProvider, loggerFactoryProvider);
  }

  /**
   * Direct construction path shared with get(). Arguments reach the CommonErrorHandler constructor
   * in the order received.
   */
  public static CommonErrorHandler newInstance(
      AnalyticsReporter analyticsReporter,
      PaylibConfig paylibConfig,
      PurchaseModel2 purchaseModel2,
      InvoicePaymentInteractor invoicePaymentInteractor,
      LauncherInteractor launcherInteractor,
      LauncherSession launcherSession,
      InternalPaylibRouter internalPaylibRouter,
      PaylibLoggerFactory paylibLoggerFactory) {
    return new CommonErrorHandler(
        analyticsReporter,
        paylibConfig,
        purchaseModel2,
        invoicePaymentInteractor,
        launcherInteractor,
        launcherSession,
        internalPaylibRouter,
        paylibLoggerFactory);
  }
}
