/*
 * Builds PaymentSuccessPresenter objects by holding one javax.inject Provider for each of the
 * presenter's eight constructor dependencies and resolving them only when a presenter is asked
 * for. The static create method and the constructor just store the providers, get() pulls one
 * value from each provider, and newInstance passes those values to the presenter constructor.
 * Callers that already hold the dependencies can call newInstance directly and skip the providers.
 * The factory keeps no state besides the providers, so whether two presenters share a dependency
 * depends only on what each provider returns.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymentsuccess;

import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsEvents;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentSuccessPresenterFactory implements Factory<PaymentSuccessPresenter> {
  /**
   * Providers are stored unresolved, so a dependency is not looked up, and a lookup that throws
   * does not throw, until get() runs.
   */
  public final Provider<AnalyticsReporter> analyticsProvider;

  public final Provider<CoroutineDispatchers> dispatchersProvider;

  public final Provider<InvoiceHolder> invoiceHolderProvider;

  public final Provider<FinishCodeReceiver> finishCodeReceiverProvider;

  public final Provider<InternalPaylibRouter> routerProvider;

  public final Provider<PaylibConfig> configProvider;

  public final Provider<AnalyticsEvents> analyticsTrackerProvider;

  public final Provider<LauncherInteractor> finishCodeUseCaseProvider;

  public PaymentSuccessPresenterFactory(Provider<AnalyticsReporter> analyticsProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<InvoiceHolder> invoiceHolderProvider,
      Provider<FinishCodeReceiver> finishCodeReceiverProvider,
      Provider<InternalPaylibRouter> routerProvider, Provider<PaylibConfig> configProvider,
      Provider<AnalyticsEvents> analyticsTrackerProvider,
      Provider<LauncherInteractor> finishCodeUseCaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.invoiceHolderProvider = invoiceHolderProvider;
    this.finishCodeReceiverProvider = finishCodeReceiverProvider;
    this.routerProvider = routerProvider;
    this.configProvider = configProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.finishCodeUseCaseProvider = finishCodeUseCaseProvider;
  }

  @Override
  public PaymentSuccessPresenter get() {
    // Each call asks every provider again and builds a new presenter, so nothing is cached here;
    // the values go in the same order as newInstance's parameters.
    return newInstance(analyticsProvider.get(), dispatchersProvider.get(), invoiceHolderProvider.get(), finishCodeReceiverProvider.get(), routerProvider.get(), configProvider.get(), analyticsTrackerProvider.get(), finishCodeUseCaseProvider.get());
  }

  /**
   * Forwards its arguments unchanged to the PaymentSuccessPresenter constructor and adds no checks
   * of its own.
   */
  public static PaymentSuccessPresenter newInstance(AnalyticsReporter analytics,
      CoroutineDispatchers dispatchers, InvoiceHolder invoiceHolder,
      FinishCodeReceiver finishCodeReceiver, InternalPaylibRouter router, PaylibConfig config,
      AnalyticsEvents analyticsTracker, LauncherInteractor finishCodeUseCase) {
    return new PaymentSuccessPresenter(analytics, dispatchers, invoiceHolder, finishCodeReceiver, router, config, analyticsTracker, finishCodeUseCase);
  }

  /**
   * Does the same as the constructor and resolves no provider, so wiring a factory up does not
   * create any dependency yet.
   */
  public static PaymentSuccessPresenterFactory create(Provider<AnalyticsReporter> analyticsProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<InvoiceHolder> invoiceHolderProvider,
      Provider<FinishCodeReceiver> finishCodeReceiverProvider,
      Provider<InternalPaylibRouter> routerProvider, Provider<PaylibConfig> configProvider,
      Provider<AnalyticsEvents> analyticsTrackerProvider,
      Provider<LauncherInteractor> finishCodeUseCaseProvider) {
    return new PaymentSuccessPresenterFactory(analyticsProvider, dispatchersProvider, invoiceHolderProvider, finishCodeReceiverProvider, routerProvider, configProvider, analyticsTrackerProvider, finishCodeUseCaseProvider);
  }
}
