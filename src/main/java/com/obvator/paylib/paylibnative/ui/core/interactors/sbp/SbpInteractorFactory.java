/*
 * Dagger factory that builds SbpInteractorImpl from six dependencies: the invoice payment
 * interactor, deeplink handler, deeplink factory, launcher interactor, logger factory and payment
 * method selector. The providers are kept unresolved. get() resolves all six at call time and
 * hands them to createSbpInteractor, which creates a new instance on each call.
 */
package com.obvator.paylib.paylibnative.ui.core.interactors.sbp;

import com.obvator.paylib.paylibdomain.api.deeplink.DeeplinkHandler;
import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkFactory;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SbpInteractorFactory implements Factory {
  public final Provider deeplinkHandlerProvider;
  public final Provider invoicePaymentInteractorProvider;
  public final Provider launcherInteractorProvider;
  public final Provider paylibDeeplinkFactoryProvider;
  public final Provider paylibLoggerFactoryProvider;
  public final Provider paymentMethodSelectorProvider;

  /**
   * Fields are declared alphabetically but filled in parameter order, so the first argument must
   * provide InvoicePaymentInteractor and the sixth PaymentMethodSelector. Every parameter is a raw
   * Provider, so a swapped argument still compiles and only fails as a ClassCastException in
   * get().
   */
  public SbpInteractorFactory(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4,
      Provider provider5,
      Provider provider6
  ) {
    this.invoicePaymentInteractorProvider = provider;
    this.deeplinkHandlerProvider = provider2;
    this.paylibDeeplinkFactoryProvider = provider3;
    this.launcherInteractorProvider = provider4;
    this.paylibLoggerFactoryProvider = provider5;
    this.paymentMethodSelectorProvider = provider6;
  }

  /**
   * Passes its arguments through in the same order the constructor expects.
   */
  public static SbpInteractorFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
    return new SbpInteractorFactory(provider, provider2, provider3, provider4, provider5, provider6);
  }

  public static SbpInteractorImpl createSbpInteractor(
      InvoicePaymentInteractor invoicePaymentInteractor,
      DeeplinkHandler deeplinkHandler,
      PaylibDeeplinkFactory paylibDeeplinkFactory,
      LauncherInteractor launcherInteractor,
      PaylibLoggerFactory paylibLoggerFactory,
      PaymentMethodSelector paymentMethodSelector
  ) {
    return new SbpInteractorImpl(invoicePaymentInteractor, deeplinkHandler, paylibDeeplinkFactory, launcherInteractor, paylibLoggerFactory, paymentMethodSelector);
  }

  @Override // javax.inject.Provider
  public SbpInteractorImpl get() {
    // Each provider's get() runs here left to right in constructor order, so a dependency that
    // throws during creation aborts the whole build before SbpInteractorImpl exists.
    return createSbpInteractor((InvoicePaymentInteractor) this.invoicePaymentInteractorProvider.get(), (DeeplinkHandler) this.deeplinkHandlerProvider.get(), (PaylibDeeplinkFactory) this.paylibDeeplinkFactoryProvider.get(), (LauncherInteractor) this.launcherInteractorProvider.get(), (PaylibLoggerFactory) this.paylibLoggerFactoryProvider.get(), (PaymentMethodSelector) this.paymentMethodSelectorProvider.get());
  }
}
