/*
 * Creates WebPaymentPresenter objects from eleven dependency providers, which the constructor and
 * the static create method only store. Each get() resolves every provider once, in constructor
 * order, and hands the values to newInstance, which calls the presenter constructor with them
 * unchanged. Because no result is kept, each get() yields a new presenter, while any sharing of
 * the interactor, router, dispatchers or other dependencies comes from the providers themselves.
 */
package com.obvator.paylib.paylibnative.ui.screens.webpayment;

import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.common.CommonErrorHandler;
import com.obvator.paylib.paylibnative.ui.common.error.ErrorMapper;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WebPaymentPresenterFactory implements Factory<WebPaymentPresenter> {
  public final Provider<InvoicePaymentInteractor> interactorProvider;

  public final Provider<FinishCodeReceiver> finishCodeReceiverProvider;

  public final Provider<AnalyticsReporter> analyticsProvider;

  public final Provider<InternalPaylibRouter> routerProvider;

  public final Provider<CommonErrorHandler> errorHandlerProvider;

  public final Provider<ErrorMapper> errorMapperProvider;

  /**
   * The presenter receives the logger factory itself rather than a logger, so creating loggers is
   * left to the presenter.
   */
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public final Provider<CoroutineDispatchers> dispatchersProvider;

  public final Provider<PaymentMethodSelector> paymentMethodSelectorProvider;

  public final Provider<PaylibConfig> configProvider;

  /**
   * This is a second launcher-side dependency, and it goes to the presenter separately from the
   * FinishCodeReceiver supplied above.
   */
  public final Provider<LauncherInteractor> finishCodeUseCaseProvider;

  public WebPaymentPresenterFactory(Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<FinishCodeReceiver> finishCodeReceiverProvider,
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<CommonErrorHandler> errorHandlerProvider,
      Provider<ErrorMapper> errorMapperProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaymentMethodSelector> paymentMethodSelectorProvider,
      Provider<PaylibConfig> configProvider,
      Provider<LauncherInteractor> finishCodeUseCaseProvider) {
    this.interactorProvider = interactorProvider;
    this.finishCodeReceiverProvider = finishCodeReceiverProvider;
    this.analyticsProvider = analyticsProvider;
    this.routerProvider = routerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.paymentMethodSelectorProvider = paymentMethodSelectorProvider;
    this.configProvider = configProvider;
    this.finishCodeUseCaseProvider = finishCodeUseCaseProvider;
  }

  @Override
  public WebPaymentPresenter get() {
    // All eleven providers are queried on every call, so a provider that hands out new objects
    // gives each presenter its own copy, and one that hands out a shared object gives every
    // presenter the same one.
    return newInstance(interactorProvider.get(), finishCodeReceiverProvider.get(), analyticsProvider.get(), routerProvider.get(), errorHandlerProvider.get(), errorMapperProvider.get(), loggerFactoryProvider.get(), dispatchersProvider.get(), paymentMethodSelectorProvider.get(), configProvider.get(), finishCodeUseCaseProvider.get());
  }

  /**
   * Passes every argument straight to the WebPaymentPresenter constructor in the same order, with
   * no checks or defaults.
   */
  public static WebPaymentPresenter newInstance(InvoicePaymentInteractor interactor,
      FinishCodeReceiver finishCodeReceiver, AnalyticsReporter analytics,
      InternalPaylibRouter router, CommonErrorHandler errorHandler, ErrorMapper errorMapper,
      PaylibLoggerFactory loggerFactory, CoroutineDispatchers dispatchers,
      PaymentMethodSelector paymentMethodSelector, PaylibConfig config,
      LauncherInteractor finishCodeUseCase) {
    return new WebPaymentPresenter(interactor, finishCodeReceiver, analytics, router, errorHandler, errorMapper, loggerFactory, dispatchers, paymentMethodSelector, config, finishCodeUseCase);
  }

  /**
   * Only wraps the providers in a new factory, so no dependency is resolved until get() is called.
   */
  public static WebPaymentPresenterFactory create(
      Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<FinishCodeReceiver> finishCodeReceiverProvider,
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<CommonErrorHandler> errorHandlerProvider,
      Provider<ErrorMapper> errorMapperProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaymentMethodSelector> paymentMethodSelectorProvider,
      Provider<PaylibConfig> configProvider,
      Provider<LauncherInteractor> finishCodeUseCaseProvider) {
    return new WebPaymentPresenterFactory(interactorProvider, finishCodeReceiverProvider, analyticsProvider, routerProvider, errorHandlerProvider, errorMapperProvider, loggerFactoryProvider, dispatchersProvider, paymentMethodSelectorProvider, configProvider, finishCodeUseCaseProvider);
  }
}
