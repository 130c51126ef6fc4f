/*
 * Builds an SbolPaymentPresenter from nine dependencies: the invoice holder, invoice payment
 * interactor, coroutine dispatchers, return deep link provider, analytics, logging, deep link
 * parser and factory, and payment method selector. Each dependency arrives through its own
 * Provider field. get() resolves all nine and forwards them to newInstance, the single place that
 * calls the presenter constructor. create and the constructor only store providers, so nothing is
 * resolved until get() runs, and no presenter is cached between calls.
 */
package com.obvator.paylib.paylibnative.sbol;

import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkFactory;
import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkParser;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.analytics.CustomPaylibAnalytics;
import com.obvator.paylib.paylibnative.api.presentation.PaylibSbolPayReturnDeepLinkProvider;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SbolPresenterFactory implements Factory<SbolPaymentPresenter> {
  public final Provider<InvoiceHolder> holderProvider;
  public final Provider<InvoicePaymentInteractor> interactorProvider;
  public final Provider<CoroutineDispatchers> dispatchersProvider;
  /**
   * The field name keeps the doubled suffix as it stands: it is a javax Provider whose value, a
   * PaylibSbolPayReturnDeepLinkProvider, is passed to the presenter as is.
   */
  public final Provider<PaylibSbolPayReturnDeepLinkProvider> deepLinkProviderProvider;
  public final Provider<CustomPaylibAnalytics> analyticsProvider;
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;
  public final Provider<PaylibDeeplinkParser> deepLinkParserProvider;
  public final Provider<PaylibDeeplinkFactory> deepLinkFactoryProvider;
  public final Provider<PaymentMethodSelector> paymentMethodSelectorProvider;

  public SbolPresenterFactory(
      Provider<InvoiceHolder> holderProvider,
      Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaylibSbolPayReturnDeepLinkProvider> deepLinkProviderProvider,
      Provider<CustomPaylibAnalytics> analyticsProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider,
      Provider<PaylibDeeplinkParser> deepLinkParserProvider,
      Provider<PaylibDeeplinkFactory> deepLinkFactoryProvider,
      Provider<PaymentMethodSelector> paymentMethodSelectorProvider) {
    this.holderProvider = holderProvider;
    this.interactorProvider = interactorProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.deepLinkProviderProvider = deepLinkProviderProvider;
    this.analyticsProvider = analyticsProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
    this.deepLinkParserProvider = deepLinkParserProvider;
    this.deepLinkFactoryProvider = deepLinkFactoryProvider;
    this.paymentMethodSelectorProvider = paymentMethodSelectorProvider;
  }

  @Override
  public SbolPaymentPresenter get() {
    // Arguments are evaluated left to right, so providers are resolved in the field order declared
    // above. If any get() throws, the later providers are never called and no presenter is
    // created.
    return newInstance(
        this.holderProvider.get(),
        this.interactorProvider.get(),
        this.dispatchersProvider.get(),
        this.deepLinkProviderProvider.get(),
        this.analyticsProvider.get(),
        this.loggerFactoryProvider.get(),
        this.deepLinkParserProvider.get(),
        this.deepLinkFactoryProvider.get(),
        this.paymentMethodSelectorProvider.get());
  }

  /**
   * Every parameter has a different Provider type argument. Java generics are invariant, so
   * Provider types with different arguments are not assignable to each other, and a call that
   * passes providers in the wrong order fails to compile.
   */
  public static SbolPresenterFactory create(
      Provider<InvoiceHolder> holderProvider,
      Provider<InvoicePaymentInteractor> interactorProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaylibSbolPayReturnDeepLinkProvider> deepLinkProviderProvider,
      Provider<CustomPaylibAnalytics> analyticsProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider,
      Provider<PaylibDeeplinkParser> deepLinkParserProvider,
      Provider<PaylibDeeplinkFactory> deepLinkFactoryProvider,
      Provider<PaymentMethodSelector> paymentMethodSelectorProvider) {
    return new SbolPresenterFactory(
        holderProvider, interactorProvider, dispatchersProvider, deepLinkProviderProvider, analyticsProvider,
        loggerFactoryProvider, deepLinkParserProvider, deepLinkFactoryProvider, paymentMethodSelectorProvider);
  }

  /**
   * The nine values reach the SbolPaymentPresenter constructor in the order they are received.
   * get() and direct callers share this single construction path, so a change to the presenter's
   * constructor only needs updating here and in the two signatures above.
   */
  public static SbolPaymentPresenter newInstance(
      InvoiceHolder invoiceHolder,
      InvoicePaymentInteractor invoicePaymentInteractor,
      CoroutineDispatchers coroutineDispatchers,
      PaylibSbolPayReturnDeepLinkProvider paylibSbolPayReturnDeepLinkProvider,
      CustomPaylibAnalytics customPaylibAnalytics,
      PaylibLoggerFactory paylibLoggerFactory,
      PaylibDeeplinkParser paylibDeeplinkParser,
      PaylibDeeplinkFactory paylibDeeplinkFactory,
      PaymentMethodSelector paymentMethodSelector) {
    return new SbolPaymentPresenter(
        invoiceHolder,
        invoicePaymentInteractor,
        coroutineDispatchers,
        paylibSbolPayReturnDeepLinkProvider,
        customPaylibAnalytics,
        paylibLoggerFactory,
        paylibDeeplinkParser,
        paylibDeeplinkFactory,
        paymentMethodSelector);
  }
}
