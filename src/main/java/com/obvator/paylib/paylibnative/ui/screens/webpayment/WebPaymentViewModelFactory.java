/*
 * Supplies WebPaymentViewModel objects from four providers: the internal DI component, the common
 * dependencies, a WebView certificate verifier and a logger factory. The get() method resolves all
 * four on each call and passes them through newInstance to the view model constructor, so each
 * call returns a new view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.webpayment;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;
import com.obvator.paylib.paylibnetwork.api.domain.WebViewCertificateVerifier;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WebPaymentViewModelFactory implements Factory<WebPaymentViewModel> {
  public final Provider<InternalDiComponent> rootContainerProvider;
  public final Provider<CommonDependencies> commonProvider;
  /**
   * This factory only passes the certificate verifier on to the view model and never calls it.
   */
  public final Provider<WebViewCertificateVerifier> certificateVerifierProvider;
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public WebPaymentViewModelFactory(Provider<InternalDiComponent> rootContainerProvider,
      Provider<CommonDependencies> commonProvider,
      Provider<WebViewCertificateVerifier> certificateVerifierProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.rootContainerProvider = rootContainerProvider;
    this.commonProvider = commonProvider;
    this.certificateVerifierProvider = certificateVerifierProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public WebPaymentViewModel get() {
    // The providers are resolved in the order the view model constructor expects them, and they
    // are asked again on every call.
    return newInstance(rootContainerProvider.get(), commonProvider.get(), certificateVerifierProvider.get(), loggerFactoryProvider.get());
  }

  public static WebPaymentViewModel newInstance(InternalDiComponent rootContainer,
      CommonDependencies common, WebViewCertificateVerifier certificateVerifier,
      PaylibLoggerFactory loggerFactory) {
    // Forwards its arguments unchanged, so a caller that supplies its own verifier or logger
    // factory gets a view model built with exactly those.
    return new WebPaymentViewModel(rootContainer, common, certificateVerifier, loggerFactory);
  }

  public static WebPaymentViewModelFactory create(
      Provider<InternalDiComponent> rootContainerProvider,
      Provider<CommonDependencies> commonProvider,
      Provider<WebViewCertificateVerifier> certificateVerifierProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new WebPaymentViewModelFactory(rootContainerProvider, commonProvider, certificateVerifierProvider, loggerFactoryProvider);
  }
}
