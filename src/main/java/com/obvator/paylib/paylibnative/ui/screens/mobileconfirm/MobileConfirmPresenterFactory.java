/*
 * Assembles MobileConfirmPresenter objects from seven providers: an Android Context, the OTP code
 * interactor, the finish-code receiver, the router, a MobileConfirmViewModelImpl, the analytics
 * reporter and the config. The providers are stored at construction and resolved only inside get,
 * which passes the results to newInstance in the order the presenter constructor declares them.
 * The view model also arrives through a provider, so the presenter gets whatever instance that
 * provider yields. A MobileConfirmViewModelFactory matches that provider type and would supply a
 * new impl for each presenter.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileconfirm;

import android.content.Context;

import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MoblieBOtpCodeInteractor;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

public final class MobileConfirmPresenterFactory implements dagger.internal.Factory<MobileConfirmPresenter> {
    /**
     * The factory holds only a provider for the Context, never a Context object, and resolves it
     * afresh on each get call.
     */
    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<MoblieBOtpCodeInteractor> otpCodeInteractorProvider;

    public final javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider;

    public final javax.inject.Provider<InternalPaylibRouter> routerProvider;

    /**
     * The presenter's view model dependency, resolved like the others on each get; whether
     * presenters share one view model depends entirely on this provider.
     */
    public final javax.inject.Provider<MobileConfirmViewModelImpl> viewModelProvider;

    public final javax.inject.Provider<AnalyticsReporter> analyticsProvider;

    public final javax.inject.Provider<PaylibConfig> configProvider;

    public MobileConfirmPresenterFactory(javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<MoblieBOtpCodeInteractor> otpCodeInteractorProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<MobileConfirmViewModelImpl> viewModelProvider,
            javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<PaylibConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.otpCodeInteractorProvider = otpCodeInteractorProvider;
        this.finishCodeReceiverProvider = finishCodeReceiverProvider;
        this.routerProvider = routerProvider;
        this.viewModelProvider = viewModelProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    /**
     * Seven provider lookups happen per call, left to right in the declared order; an exception
     * from any of them reaches the caller and no presenter is created.
     */
    @Override
    public MobileConfirmPresenter get() {
        return newInstance((Context) contextProvider.get(),
                      (MoblieBOtpCodeInteractor) otpCodeInteractorProvider.get(),
                      (FinishCodeReceiver) finishCodeReceiverProvider.get(),
                      (InternalPaylibRouter) routerProvider.get(),
                      (MobileConfirmViewModelImpl) viewModelProvider.get(),
                      (AnalyticsReporter) analyticsProvider.get(),
                      (PaylibConfig) configProvider.get());
    }

    /**
     * Direct construction path for callers that already hold all seven values; the arguments go to
     * the MobileConfirmPresenter constructor unchanged and in the same order.
     */
    public static MobileConfirmPresenter newInstance(Context context,
            MoblieBOtpCodeInteractor otpCodeInteractor, FinishCodeReceiver finishCodeReceiver,
            InternalPaylibRouter router,
            MobileConfirmViewModelImpl viewModel, AnalyticsReporter analytics,
            PaylibConfig config) {
        return new MobileConfirmPresenter(context,
                                          otpCodeInteractor,
                                          finishCodeReceiver,
                                          router,
                                          viewModel,
                                          analytics,
                                          config);
    }

    /**
     * Returns a fresh factory on each call; a caller that wants one shared factory has to keep the
     * returned object.
     */
    public static MobileConfirmPresenterFactory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<MoblieBOtpCodeInteractor> otpCodeInteractorProvider,
            javax.inject.Provider<FinishCodeReceiver> finishCodeReceiverProvider,
            javax.inject.Provider<InternalPaylibRouter> routerProvider,
            javax.inject.Provider<MobileConfirmViewModelImpl> viewModelProvider,
            javax.inject.Provider<AnalyticsReporter> analyticsProvider,
            javax.inject.Provider<PaylibConfig> configProvider) {
        return new MobileConfirmPresenterFactory(contextProvider,
                                                 otpCodeInteractorProvider,
                                                 finishCodeReceiverProvider,
                                                 routerProvider,
                                                 viewModelProvider,
                                                 analyticsProvider,
                                                 configProvider);
    }
}
