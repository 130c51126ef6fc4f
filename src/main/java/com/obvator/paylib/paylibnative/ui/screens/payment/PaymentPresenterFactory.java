/*
 * Builds PaymentPresenter objects from eleven dependencies, each behind its own provider. They
 * cover analytics reporting and events, device authentication, the invoice holder and payment
 * interactor, the finish-code receiver, the router and config, error handling and mapping, and the
 * launcher interactor. The constructor and create only store the providers. get resolves all
 * eleven and forwards them to newInstance, which calls the presenter constructor with the
 * arguments in position. The two analytics-related providers are told apart by type,
 * AnalyticsReporter and AnalyticsEvents, and reach the presenter as its first and eighth
 * arguments.
 */
package com.obvator.paylib.paylibnative.ui.screens.payment;

import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsEvents;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.common.CommonErrorHandler;
import com.obvator.paylib.paylibnative.ui.common.error.ErrorMapper;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.deviceauth.DeviceAuthController;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

public final class PaymentPresenterFactory implements dagger.internal.Factory<PaymentPresenter> {
    /**
     * Supplies the first presenter argument; it is separate from analyticsProvider, which yields
     * AnalyticsEvents rather than AnalyticsReporter.
     */
    public final javax.inject.Provider<AnalyticsReporter> analyticsReporterProvider;

    public final javax.inject.Provider<DeviceAuthController> deviceAuthProvider;

    public final javax.inject.Provider<InvoiceHolder> invoiceHolderProvider;

    public final javax.inject.Provider<InvoicePaymentInteractor> invoicePaymentInteractorProvider;

    public final javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider;

    public final javax.inject.Provider<InternalPaylibRouter> routerProvider;

    public final javax.inject.Provider<PaylibConfig> configProvider;

    /**
     * Yields AnalyticsEvents, passed as the eighth constructor argument after the config.
     */
    public final javax.inject.Provider<AnalyticsEvents> analyticsProvider;

    public final javax.inject.Provider<CommonErrorHandler> errorHandlerProvider;

    public final javax.inject.Provider<ErrorMapper> errorMapperProvider;

    /**
     * Supplies the LauncherInteractor passed as the presenter's last argument; newInstance keeps
     * the paymentStateProvider name for the resolved value.
     */
    public final javax.inject.Provider<LauncherInteractor> paymentStateProvider;

    /**
     * Only assigns the eleven providers and calls none of them, so a dependency that cannot be
     * produced yet causes no failure until get runs.
     */
    public PaymentPresenterFactory(javax.inject.Provider<AnalyticsReporter> analyticsReporterProvider,
            javax.inject.Provider<DeviceAuthController> deviceAuthProvider,
            javax.inject.Provider<InvoiceHolder> invoiceHolderProvider,
            javax.inject.Provider<InvoicePaymentInteractor> invoicePaymentInteractorProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<PaylibConfig> configProvider,
            javax.inject.Provider<AnalyticsEvents> analyticsProvider,
            javax.inject.Provider<CommonErrorHandler> errorHandlerProvider,
            javax.inject.Provider<ErrorMapper> errorMapperProvider,
            javax.inject.Provider<LauncherInteractor> paymentStateProvider) {
        this.analyticsReporterProvider = analyticsReporterProvider;
        this.deviceAuthProvider = deviceAuthProvider;
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.invoicePaymentInteractorProvider = invoicePaymentInteractorProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.routerProvider = routerProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.errorMapperProvider = errorMapperProvider;
        this.paymentStateProvider = paymentStateProvider;
    }

    /**
     * Every call resolves all eleven providers in parameter order and constructs a new presenter.
     * Scoped providers may make some arguments shared across presenters, but each call still
     * returns a distinct presenter object.
     */
    @Override
    public PaymentPresenter get() {
        // If any provider throws part way through, the providers after it are not called and no
        // presenter is built.
        return newInstance((AnalyticsReporter) analyticsReporterProvider.get(),
                      (DeviceAuthController) deviceAuthProvider.get(),
                      (InvoiceHolder) invoiceHolderProvider.get(),
                      (InvoicePaymentInteractor) invoicePaymentInteractorProvider.get(),
                      (FinishCodeReceiver) finishCodeReceiverProvider.get(),
                      (InternalPaylibRouter) routerProvider.get(),
                      (PaylibConfig) configProvider.get(),
                      (AnalyticsEvents) analyticsProvider.get(),
                      (CommonErrorHandler) errorHandlerProvider.get(),
                      (ErrorMapper) errorMapperProvider.get(),
                      (LauncherInteractor) paymentStateProvider.get());
    }

    /**
     * Direct construction path used by get; callers with already-resolved values can call it
     * without providers, passing the dependencies in the order the PaymentPresenter constructor
     * expects.
     */
    public static PaymentPresenter newInstance(AnalyticsReporter analyticsReporter,
            DeviceAuthController deviceAuthController, InvoiceHolder invoiceHolder,
            InvoicePaymentInteractor invoicePaymentInteractor, FinishCodeReceiver finishCodeReceiver,
            InternalPaylibRouter router, PaylibConfig config, AnalyticsEvents analyticsEvents,
            CommonErrorHandler commonErrorHandler, ErrorMapper errorMapper,
            LauncherInteractor paymentStateProvider) {
        return new PaymentPresenter(analyticsReporter,
                                    deviceAuthController,
                                    invoiceHolder,
                                    invoicePaymentInteractor,
                                    finishCodeReceiver,
                                    router,
                                    config,
                                    analyticsEvents,
                                    commonErrorHandler,
                                    errorMapper,
                                    paymentStateProvider);
    }

    /**
     * Static counterpart of the constructor with the same parameter list; each call returns a
     * separate factory around the given providers.
     */
    public static PaymentPresenterFactory create(
            javax.inject.Provider<AnalyticsReporter> analyticsReporterProvider,
            javax.inject.Provider<DeviceAuthController> deviceAuthProvider,
            javax.inject.Provider<InvoiceHolder> invoiceHolderProvider,
            javax.inject.Provider<InvoicePaymentInteractor> invoicePaymentInteractorProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<PaylibConfig> configProvider,
            javax.inject.Provider<AnalyticsEvents> analyticsProvider,
            javax.inject.Provider<CommonErrorHandler> errorHandlerProvider,
            javax.inject.Provider<ErrorMapper> errorMapperProvider,
            javax.inject.Provider<LauncherInteractor> paymentStateProvider) {
        return new PaymentPresenterFactory(analyticsReporterProvider,
                                           deviceAuthProvider,
                                           invoiceHolderProvider,
                                           invoicePaymentInteractorProvider,
                                           finishCodeReceiverProvider,
                                           routerProvider,
                                           configProvider,
                                           analyticsProvider,
                                           errorHandlerProvider,
                                           errorMapperProvider,
                                           paymentStateProvider);
    }
}
