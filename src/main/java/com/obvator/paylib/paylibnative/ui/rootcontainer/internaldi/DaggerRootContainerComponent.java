/*
 * Builds the object graph behind the payment root container. A builder collects five outside tool
 * objects, checks that each was set, and passes them to ComponentImpl, whose constructor wires the
 * providers in one pass of initialize. Small nested Provider classes turn getters on
 * NativeComponent, PaylibDomainTools, PaylibPlatformTools, PaylibLoggingTools and
 * PaylibPaymentTools into Provider objects, and the widget, presenter and view model factories are
 * stacked on top of them in dependency order. The graph has one cycle: screens need the internal
 * router, and the router needs the web payment view model, which needs the registry built from
 * those screens. The router provider is therefore a DelegateFactory that is filled in near the end
 * of initialize.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import android.content.Context;

import androidx.fragment.app.FragmentFactory;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.deeplink.DeeplinkHandler;
import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkFactory;
import com.obvator.paylib.paylibdomain.api.deeplink.interactors.DeeplinkSupportInteractor;
import com.obvator.paylib.paylibdomain.api.di.PaylibDomainTools;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MobileBPaymentsInteractor;
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MoblieBOtpCodeInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.paylibdomain.api.sbol.interactors.SbolAvailabilityInteractor;
import com.obvator.paylib.paylibdomain.api.sbp.interactors.BanksInteractor;
import com.obvator.paylib.paylibdomain.api.subscriptions.SubscriptionsInteractor;
import com.obvator.paylib.paylibdomain.api.tbank.interactors.TBankAvailabilityInteractor;
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.deviceauth.DeviceAuthDelegate;
import com.obvator.paylib.paylibnative.api.presentation.PaylibHostRouter;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.analytics.PaymentWaysAnalytics_Factory;
import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.common.CommonDependencies_Factory;
import com.obvator.paylib.paylibnative.ui.common.CommonViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.common.error.ErrorScreenRouter_Factory;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.core.common.CoreCommon_Factory;
import com.obvator.paylib.paylibnative.ui.core.interactors.sbp.SbpInteractor;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseActions_Factory;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseStatusActions_Factory;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseInteractor_Factory;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseRetryInteractor_Factory;
import com.obvator.paylib.paylibnative.ui.core.purchase.models.PurchaseModel_Factory;
import com.obvator.paylib.paylibnative.ui.core.purchase.models.PurchaseRetryModel_Factory;
import com.obvator.paylib.paylibnative.ui.core.sbolpay.SbolPay_Factory;
import com.obvator.paylib.paylibnative.ui.deviceauth.DeviceAuthViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.di.NativeComponent;
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.InvoiceLauncherInteractor_Factory;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherDependency;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherSession;
import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.routing.InternalRouter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksScreenDelegate;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksScreenDelegate_Factory;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksViewModel;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsScreenDelegate;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsScreenDelegate_Factory;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsViewModel;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingDelegate;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingDelegate_Factory;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingViewModel;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeepLinkResultPresenter;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeepLinkResultPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeepLinkResultViewModel;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeepLinkResultViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoicePresenter;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoicePresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceViewModel;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoicePaymentViewObjects_Factory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoiceViewObjects_Factory;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingFragment;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingFragment_Factory;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingViewModel;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdatePresenter;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdatePresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateViewModel;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBPresenter;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBViewModel;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmDependency_Factory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmPresenter;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmViewModel;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentPresenter;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentViewModel;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorPresenter;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorViewModel;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessPresenter;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessViewModel;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentPresenter;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentPresenter_Factory;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentViewModel;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.bistro.BistroWidget_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.card.CardViewModel_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.card.domain.CardsDomain_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardViewObjects_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.mappers.CardViewMapper_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.mobile.MobileWidget_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWays_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.WidgetsFactoryImpl_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayWidget_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.tbank.TBankWidget_Factory;
import com.obvator.paylib.paylibnative.ui.widgets.webpay.WebPayWidget_Factory;
import com.obvator.paylib.paylibnetwork.api.domain.WebViewCertificateVerifier;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibpayment.api.network.applications.ApplicationsNetworkClient;
import com.obvator.paylib.paylibpayment.api.network.purchases.PurchasesNetworkClient;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

import dagger.internal.DelegateFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Holds no state of its own and only exposes createBuilder; the nested builder and ComponentImpl
 * do the work.
 */
public abstract class DaggerRootContainerComponent {
    /**
     * Returns a new, empty builder on each call; all five setters must be used before build, or
     * build throws.
     */
    public static ComponentBuilder createBuilder() {
        return new ComponentBuilder();
    }

    /**
     * Collects the five inputs through chainable setters. The fields are public, so they can also
     * be assigned directly, which skips the setters' Preconditions.b call but not the null checks
     * in build.
     */
    public static final class ComponentBuilder {
        /**
         * Source of the host router, launcher interactor, launcher session, analytics, config,
         * deep link handler, device auth delegate, save card interactor, Sbp interactor and
         * certificate verifier used across ComponentImpl.
         */
        public NativeComponent nativeComponent;
        /**
         * Used only for the purchases and applications network clients.
         */
        public PaylibPaymentTools paymentTools;
        /**
         * Source of most domain interactors and holders, such as invoice, cards, banks, deep links
         * and subscriptions.
         */
        public PaylibDomainTools domainTools;
        public PaylibLoggingTools loggingTools;
        /**
         * Supplies the Android Context and the coroutine dispatchers.
         */
        public PaylibPlatformTools platformTools;

        public ComponentBuilder() {
        }

        /**
         * Each setter returns this, so calls can be chained in any order. Calling the same setter
         * twice keeps the last value.
         */
        public ComponentBuilder setDomainTools(PaylibDomainTools paylibDomainTools) {
            domainTools = Preconditions.b(paylibDomainTools);
            return this;
        }

        public ComponentBuilder setLoggingTools(PaylibLoggingTools paylibLoggingTools) {
            loggingTools = Preconditions.b(paylibLoggingTools);
            return this;
        }

        public ComponentBuilder setNativeComponent(NativeComponent nativeComponent) {
            this.nativeComponent = Preconditions.b(nativeComponent);
            return this;
        }

        public ComponentBuilder setPaymentTools(PaylibPaymentTools paylibPaymentTools) {
            paymentTools = Preconditions.b(paylibPaymentTools);
            return this;
        }

        public ComponentBuilder setPlatformTools(PaylibPlatformTools paylibPlatformTools) {
            platformTools = Preconditions.b(paylibPlatformTools);
            return this;
        }

        /**
         * Checks the fields in a fixed order: native component, payment, domain, logging,
         * platform. checkBuilderRequirement throws an IllegalStateException naming the class of
         * the first null field, so ComponentImpl never receives a null from here.
         */
        public RootContainerComponent build() {
            Preconditions.checkBuilderRequirement(nativeComponent, NativeComponent.class);
            Preconditions.checkBuilderRequirement(paymentTools, PaylibPaymentTools.class);
            Preconditions.checkBuilderRequirement(domainTools, PaylibDomainTools.class);
            Preconditions.checkBuilderRequirement(loggingTools, PaylibLoggingTools.class);
            Preconditions.checkBuilderRequirement(platformTools, PaylibPlatformTools.class);
            // The builder keeps its fields after build, so a second build call creates another
            // ComponentImpl with its own, separate provider objects over the same tools.
            return new ComponentImpl(nativeComponent, paymentTools, domainTools, loggingTools, platformTools);
        }
    }

    /**
     * Owns every Provider in the graph and answers the RootContainerComponent getters. All
     * providers are created in the constructor, so the object is fully wired before any getter can
     * run.
     */
    public static final class ComponentImpl implements RootContainerComponent {
        public final ComponentImpl componentImpl = this;

        /**
         * Kept as a field because getLauncherDependency, getConfig and getHostRouter read it
         * directly on each call instead of going through a provider.
         */
        public final NativeComponent nativeComponent;

        /**
         * Kept only for getLoggerFactory. The payment, domain and platform tools are not stored
         * here and stay reachable only through the nested providers made in initialize.
         */
        public final PaylibLoggingTools loggingTools;

        /**
         * Provider fields use the raw Provider type, so each getter casts what get returns. Each
         * field is assigned once, in initialize.
         */
        public Provider rootContainerProvider;

        public Provider hostRouterProvider;

        public Provider launcherDomainProvider;

        public Provider analyticsProvider;

        public Provider configProvider;

        public Provider contextProvider;

        public Provider banksInteractorProvider;

        public Provider sbpInteractorProvider;

        public Provider finishCodeReceiverProvider;

        /**
         * Starts as an empty DelegateFactory and gets its delegate only after the internal router
         * factory exists. Any get made before that throws, which is why factories may hold this
         * provider but must not pull a router during initialize.
         */
        public Provider routerProvider;

        public Provider loggerFactoryProvider;

        public Provider banksViewModelFactory;

        public Provider invoiceHolderProvider;

        public Provider invoicePaymentInteractorProvider;

        public Provider coroutineDispatchersProvider;

        public Provider paymentWaysProvider;

        public Provider deeplinkHandlerProvider;

        public Provider deeplinkFactoryProvider;

        public Provider sbolAvailabilityProvider;

        public Provider deeplinkSupportProvider;

        public Provider sbolPayProvider;

        public Provider paymentMethodSelectorProvider;

        public Provider sbolPayWidgetProvider;

        public Provider cardViewObjectFactoryProvider;

        public Provider cardsHolderProvider;

        public Provider saveCardScreenProvider;

        public Provider cardsViewModelFactory;

        public Provider deviceAuthDelegateProvider;

        /**
         * Not registered in the view model map; it is used only as an input of
         * paymentPresenterFactory.
         */
        public Provider deviceAuthViewModelFactory;

        /**
         * Shared by the payment, payment success and payment error factories, so all three build
         * their analytics from the same launcher and payment ways providers.
         */
        public Provider paymentWaysAnalyticsFactory;

        public Provider purchaseRetryInteractorFactory;

        public Provider purchasesNetworkClientProvider;

        public Provider applicationsNetworkClientProvider;

        public Provider purchaseStatusActionsFactory;

        public Provider coreCommonFactory;

        public Provider purchaseRetryModelFactoryProvider;

        /**
         * Holds a PurchaseDomainProvider, whose get returns the native component's launcher
         * session. Only commonViewModelFactory reads it.
         */
        public Provider launcherSessionProvider;

        public Provider commonViewModelFactory;

        public Provider errorScreenRouterProvider;

        public Provider paymentPresenterFactory;

        public Provider mobileBPaymentsInteractorProvider;

        public Provider mobileBPresenterFactory;

        public Provider launcherInteractorProvider;

        public Provider purchaseInteractorFactoryProvider;

        public Provider purchaseActionsFactory;

        public Provider purchaseModelFactoryProvider;

        public Provider subscriptionsInteractorProvider;

        public Provider loadingViewModelFactory;

        public Provider webPaymentPresenterFactory;

        public Provider deepLinkResultPresenterFactory;

        public Provider paymentSuccessPresenterFactory;

        public Provider paymentErrorViewModelFactory;

        public Provider cardSavingDelegateFactory;

        public Provider invoiceViewObjectFactory;

        public Provider invoicePaymentViewObjectFactory;

        public Provider bistroWidgetFactory;

        public Provider tbankAvailabilityProvider;

        public Provider tbankWidgetHandlerFactory;

        public Provider mobileWidgetFactory;

        public Provider webPayWidgetFactory;

        public Provider cardsDomainProvider;

        public Provider cardViewMapperFactoryProvider;

        public Provider cardViewModelFactory;

        public Provider paymentWaysViewProvider;

        public Provider invoiceViewModelFactory;

        public Provider manualUpdateViewModelFactory;

        public Provider mobileBOtpCodeInteractorProvider;

        public Provider mobileConfirmPresenterFactory;

        /**
         * Maps thirteen view model and presenter classes to their factories. The registry is built
         * from this map, and through the registry so are the router and the screen factories.
         */
        public Provider viewModelMapProvider;

        public Provider rootContainerRegistryFactory;

        /**
         * The registry provider that the screen-side factories and webPaymentViewModelFactory
         * take; the unwrapped rootContainerRegistryFactory is read only to build it.
         */
        public Provider rootContainerRegistryProvider;

        /**
         * Shared by the web payment view model, every screen-side factory and
         * getCommonDependencies, so they all read one provider.
         */
        public Provider commonDependenciesProvider;

        public Provider webViewCertificateVerifierProvider;

        public Provider webPaymentViewModelFactory;

        public Provider internalRouterFactory;

        public Provider banksScreenDelegateFactory;

        public Provider cardsScreenDelegateFactory;

        public Provider paymentViewModelFactory;

        public Provider mobileBViewModelFactory;

        public Provider loadingFragmentFactory;

        public Provider deepLinkResultViewModelFactory;

        public Provider paymentSuccessViewModelFactory;

        public Provider paymentErrorPresenterFactory;

        public Provider cardSavingViewModelFactory;

        public Provider invoicePresenterFactory;

        public Provider manualUpdatePresenterFactory;

        public Provider mobileConfirmViewModelFactory;

        /**
         * Stores only the two tools that getters need later, then wires everything else. The
         * payment, domain and platform tools reach the graph only through the providers that
         * initialize creates.
         */
        public ComponentImpl(NativeComponent nativeComponent,
                PaylibPaymentTools paylibPaymentTools, PaylibDomainTools paylibDomainTools,
                PaylibLoggingTools paylibLoggingTools, PaylibPlatformTools paylibPlatformTools) {
            this.nativeComponent = nativeComponent;
            this.loggingTools = paylibLoggingTools;

            // Because the router delegate is bound inside initialize, getInternalRouter and every
            // router-dependent factory work as soon as the constructor returns.
            initialize(nativeComponent, paylibPaymentTools, paylibDomainTools, paylibLoggingTools, paylibPlatformTools);

        }

        /**
         * Assigns the provider fields in dependency order. Each create call reads the fields
         * passed to it at that moment, so moving a line above the assignment of a field it uses
         * would hand the factory a null provider. The only forward reference is routerProvider: it
         * exists as an empty DelegateFactory before its users and is bound once the internal
         * router factory is built.
         */
        public final void initialize(final NativeComponent nativeComponent,
                final PaylibPaymentTools paylibPaymentTools,
                final PaylibDomainTools paylibDomainTools,
                final PaylibLoggingTools paylibLoggingTools, PaylibPlatformTools paylibPlatformTools) {
            // The root container factory takes no inputs. This one wrapped provider backs both
            // getRootContainer and the internal router factory.
            this.rootContainerProvider = dagger.internal.d.b(RootContainer_Factory.create());
            // Adapters over the native component, platform and domain tools. Each one asks its
            // source again on every get, so their order among themselves does not matter as long
            // as they come before their users.
            this.hostRouterProvider = new HostRouterProvider(nativeComponent);
            this.launcherDomainProvider = new LauncherDomainProvider(nativeComponent);
            this.analyticsProvider = new AnalyticsProvider(nativeComponent);
            this.configProvider = new ConfigProvider(nativeComponent);
            this.contextProvider = new ContextProvider(paylibPlatformTools);
            this.banksInteractorProvider = new BanksInteractorProvider(paylibDomainTools);
            this.sbpInteractorProvider = new SbpInteractorProvider(nativeComponent);
            this.finishCodeReceiverProvider = new FinishCodeReceiverProvider(nativeComponent);
            // The router is bound later, after the screens that depend on it are created.
            this.routerProvider = new DelegateFactory<>();
            this.loggerFactoryProvider = new LoggerFactoryProvider(paylibLoggingTools);
            // Receives routerProvider before its delegate is set, so no banks view model may be
            // requested until initialize has finished. Context and the Sbp interactor come from
            // different tools: platform tools and the native component.
            this.banksViewModelFactory = BanksViewModel_Factory.create(analyticsProvider, configProvider, contextProvider, banksInteractorProvider, sbpInteractorProvider, finishCodeReceiverProvider, routerProvider, loggerFactoryProvider);
            this.invoiceHolderProvider = new InvoiceHolderProvider(paylibDomainTools);
            this.invoicePaymentInteractorProvider = new InvoicePaymentInteractorProvider(paylibDomainTools);
            this.coroutineDispatchersProvider = new CoroutineDispatchersProvider(paylibPlatformTools);
            // Wrapped with dagger.internal.d.b, as the root container is. The bistro, TBank,
            // mobile and web pay widget factories, the invoice factories, the card view model,
            // manual update and payment ways analytics all read this same provider object.
            this.paymentWaysProvider = dagger.internal.d.b(PaymentWays_Factory.create(analyticsProvider));
            this.deeplinkHandlerProvider = new DeeplinkHandlerProvider(nativeComponent);
            this.deeplinkFactoryProvider = new PaylibDeeplinkFactoryProvider(paylibDomainTools);
            this.sbolAvailabilityProvider = new SbolAvailabilityProvider(paylibDomainTools);
            this.deeplinkSupportProvider = new DeeplinkSupportProvider(paylibDomainTools);
            // Wrapped with dagger.internal.j.a rather than d.b. The resulting provider feeds both
            // sbolPayWidgetProvider and loadingViewModelFactory.
            this.sbolPayProvider = dagger.internal.j.a(SbolPay_Factory.create(launcherDomainProvider, deeplinkHandlerProvider, deeplinkFactoryProvider, sbolAvailabilityProvider, deeplinkSupportProvider, configProvider, loggerFactoryProvider));
            this.paymentMethodSelectorProvider = new PaymentMethodSelectorProvider(paylibDomainTools);
            // Not wrapped. It is passed both to cardsViewModelFactory and to the widgets factory
            // behind paymentWaysViewProvider.
            this.sbolPayWidgetProvider = SbolPayWidget_Factory.create(invoicePaymentInteractorProvider, analyticsProvider, coroutineDispatchersProvider, invoiceHolderProvider, paymentWaysProvider, sbolPayProvider, routerProvider, paymentMethodSelectorProvider);
            // Shared by cardsViewModelFactory and cardViewModelFactory, so both build card view
            // objects from one wrapped provider.
            this.cardViewObjectFactoryProvider = dagger.internal.d.b(CardViewObjects_Factory.create());
            this.cardsHolderProvider = new CardsHolderProvider(paylibDomainTools);
            this.saveCardScreenProvider = new SaveCardScreenProvider(nativeComponent);
            // Ten inputs, among them the unbound router and the save card interactor from the
            // native component; like the banks factory, it is safe only because no view model is
            // built during initialize.
            this.cardsViewModelFactory = CardsViewModel_Factory.create(finishCodeReceiverProvider, invoiceHolderProvider, routerProvider, sbolPayWidgetProvider, configProvider, cardViewObjectFactoryProvider, analyticsProvider, paymentWaysProvider, cardsHolderProvider, saveCardScreenProvider);
            this.deviceAuthDelegateProvider = new DeviceAuthDelegateProvider(nativeComponent);
            // Built from the device auth delegate that DeviceAuthDelegateProvider passes through
            // unchanged, plus the logger factory.
            this.deviceAuthViewModelFactory = DeviceAuthViewModel_Factory.create(deviceAuthDelegateProvider, loggerFactoryProvider);
            this.paymentWaysAnalyticsFactory = PaymentWaysAnalytics_Factory.create(launcherDomainProvider, paymentWaysProvider);
            // The retry chain runs in this order: retry interactor, status actions over the two
            // network clients, core common, then the retry model. Each step must come after the
            // providers it takes.
            this.purchaseRetryInteractorFactory = PurchaseRetryInteractor_Factory.create(launcherDomainProvider);
            this.purchasesNetworkClientProvider = new PurchasesNetworkClientProvider(paylibPaymentTools);
            this.applicationsNetworkClientProvider = new ApplicationsNetworkClientProvider(paylibPaymentTools);
            this.purchaseStatusActionsFactory = PurchaseStatusActions_Factory.create(purchaseRetryInteractorFactory, purchasesNetworkClientProvider, applicationsNetworkClientProvider, loggerFactoryProvider);
            // Used by both the retry model and the purchase model, so they share one dispatchers
            // and logger pairing.
            this.coreCommonFactory = CoreCommon_Factory.create(coroutineDispatchersProvider, loggerFactoryProvider);
            // Wrapped with d.b. Its only user is commonViewModelFactory.
            this.purchaseRetryModelFactoryProvider = dagger.internal.d.b(PurchaseRetryModel_Factory.create(purchaseStatusActionsFactory, coreCommonFactory));
            this.launcherSessionProvider = new PurchaseDomainProvider(nativeComponent);
            // Not placed in the view model map itself. It is an input of the payment, web payment
            // and deep link result presenter factories, so it must be assigned before them.
            this.commonViewModelFactory = CommonViewModel_Factory.create(analyticsProvider, configProvider, purchaseRetryModelFactoryProvider, invoicePaymentInteractorProvider, launcherDomainProvider, launcherSessionProvider, routerProvider, loggerFactoryProvider);
            // Also built over the still-unbound router. The payment, web payment and deep link
            // result presenters share this provider.
            this.errorScreenRouterProvider = dagger.internal.j.a(ErrorScreenRouter_Factory.create(routerProvider));
            this.paymentPresenterFactory = PaymentPresenter_Factory.create(analyticsProvider, deviceAuthViewModelFactory, invoiceHolderProvider, invoicePaymentInteractorProvider, finishCodeReceiverProvider, routerProvider, configProvider, paymentWaysAnalyticsFactory, commonViewModelFactory, errorScreenRouterProvider, launcherDomainProvider);
            this.mobileBPaymentsInteractorProvider = new MobileBPaymentsInteractorProvider(paylibDomainTools);
            this.mobileBPresenterFactory = MobileBPresenter_Factory.create(finishCodeReceiverProvider, mobileBPaymentsInteractorProvider, routerProvider, analyticsProvider, configProvider);
            // Filled from InvoiceLauncherInteractor_Factory, which is separate from the native
            // component's launcher interactor behind launcherDomainProvider. Only the loading view
            // model and the deep link result presenter use it.
            this.launcherInteractorProvider = dagger.internal.j.a(InvoiceLauncherInteractor_Factory.create(invoiceHolderProvider, launcherDomainProvider, loggerFactoryProvider));
            // Starts the purchase chain: interactor, actions over the same two network clients,
            // then the model. It reuses coreCommonFactory from the retry chain.
            this.purchaseInteractorFactoryProvider = dagger.internal.j.a(PurchaseInteractor_Factory.create(launcherDomainProvider));
            this.purchaseActionsFactory = PurchaseActions_Factory.create(purchaseInteractorFactoryProvider, purchasesNetworkClientProvider, applicationsNetworkClientProvider, loggerFactoryProvider);
            this.purchaseModelFactoryProvider = dagger.internal.d.b(PurchaseModel_Factory.create(purchaseActionsFactory, coreCommonFactory));
            this.subscriptionsInteractorProvider = new SubscriptionsInteractorProvider(paylibDomainTools);
            // Ten inputs, bringing together the invoice holder, the launcher interactor, the
            // purchase model, SbolPay and subscriptions. It must follow all of them.
            this.loadingViewModelFactory = LoadingViewModel_Factory.create(invoiceHolderProvider, launcherInteractorProvider, purchaseModelFactoryProvider, finishCodeReceiverProvider, launcherDomainProvider, routerProvider, configProvider, sbolPayProvider, subscriptionsInteractorProvider, loggerFactoryProvider);
            // Eleven inputs, including commonViewModelFactory, errorScreenRouterProvider and the
            // payment method selector.
            this.webPaymentPresenterFactory = WebPaymentPresenter_Factory.create(invoicePaymentInteractorProvider, finishCodeReceiverProvider, analyticsProvider, routerProvider, commonViewModelFactory, errorScreenRouterProvider, loggerFactoryProvider, coroutineDispatchersProvider, paymentMethodSelectorProvider, configProvider, launcherDomainProvider);
            this.deepLinkResultPresenterFactory = DeepLinkResultPresenter_Factory.create(analyticsProvider, invoiceHolderProvider, routerProvider, launcherDomainProvider, commonViewModelFactory, errorScreenRouterProvider, configProvider, launcherInteractorProvider, loggerFactoryProvider);
            this.paymentSuccessPresenterFactory = PaymentSuccessPresenter_Factory.create(analyticsProvider, coroutineDispatchersProvider, invoiceHolderProvider, finishCodeReceiverProvider, routerProvider, configProvider, paymentWaysAnalyticsFactory, launcherDomainProvider);
            this.paymentErrorViewModelFactory = PaymentErrorViewModel_Factory.create(analyticsProvider, finishCodeReceiverProvider, routerProvider, paymentWaysAnalyticsFactory, configProvider, launcherDomainProvider);
            this.cardSavingDelegateFactory = CardSavingDelegate_Factory.create(routerProvider, analyticsProvider, configProvider);
            // Wrapped with d.b, while invoicePaymentViewObjectFactory is not; both depend on
            // config, and only the second also takes paymentWaysProvider.
            this.invoiceViewObjectFactory = dagger.internal.d.b(InvoiceViewObjects_Factory.create(configProvider));
            this.invoicePaymentViewObjectFactory = InvoicePaymentViewObjects_Factory.create(configProvider, paymentWaysProvider);
            // The bistro, TBank, mobile and web pay widget factories all take the invoice holder,
            // router, config, paymentWaysProvider and dispatchers. TBank needs the most inputs,
            // fourteen, adding deep link support, availability, handler and factory, context, the
            // launcher interactor and the payment method selector.
            this.bistroWidgetFactory = BistroWidget_Factory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysProvider, coroutineDispatchersProvider, loggerFactoryProvider);
            this.tbankAvailabilityProvider = new TBankAvailabilityProvider(paylibDomainTools);
            this.tbankWidgetHandlerFactory = TBankWidget_Factory.create(invoiceHolderProvider, invoicePaymentInteractorProvider, routerProvider, configProvider, paymentWaysProvider, coroutineDispatchersProvider, loggerFactoryProvider, deeplinkSupportProvider, tbankAvailabilityProvider, deeplinkHandlerProvider, launcherDomainProvider, deeplinkFactoryProvider, contextProvider, paymentMethodSelectorProvider);
            this.mobileWidgetFactory = MobileWidget_Factory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysProvider, coroutineDispatchersProvider, loggerFactoryProvider);
            this.webPayWidgetFactory = WebPayWidget_Factory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysProvider, coroutineDispatchersProvider, analyticsProvider, saveCardScreenProvider);
            // The card chain runs domain, then mapper, then view model factory. The domain and
            // mapper are wrapped with d.b, so every card view model gets its mapper from one
            // wrapped provider.
            this.cardsDomainProvider = dagger.internal.d.b(CardsDomain_Factory.create());
            this.cardViewMapperFactoryProvider = dagger.internal.d.b(CardViewMapper_Factory.create(cardsDomainProvider));
            this.cardViewModelFactory = CardViewModel_Factory.create(invoiceHolderProvider, paymentMethodSelectorProvider, routerProvider, analyticsProvider, coroutineDispatchersProvider, cardViewMapperFactoryProvider, paymentWaysProvider, cardViewObjectFactoryProvider, cardsHolderProvider);
            // Gathers every widget source, namely SbolPay, bistro, TBank, mobile, web pay and the
            // card view model, so it has to come after all of them. Its only user is
            // invoiceViewModelFactory.
            this.paymentWaysViewProvider = WidgetsFactoryImpl_Factory.create(invoiceHolderProvider, analyticsProvider, routerProvider, coroutineDispatchersProvider, sbolPayWidgetProvider, bistroWidgetFactory, tbankWidgetHandlerFactory, mobileWidgetFactory, webPayWidgetFactory, cardViewModelFactory, paymentWaysProvider, launcherDomainProvider);
            // Twelve inputs, including both invoice view object factories and the widgets factory,
            // which makes it the last user of the card and widget chains.
            this.invoiceViewModelFactory = InvoiceViewModel_Factory.create(invoiceHolderProvider, finishCodeReceiverProvider, analyticsProvider, routerProvider, launcherDomainProvider, loggerFactoryProvider, invoiceViewObjectFactory, invoicePaymentViewObjectFactory, paymentWaysProvider, paymentWaysViewProvider, cardsHolderProvider, saveCardScreenProvider);
            this.manualUpdateViewModelFactory = ManualUpdateViewModel_Factory.create(routerProvider, invoiceHolderProvider, configProvider, finishCodeReceiverProvider, paymentWaysProvider, loggerFactoryProvider);
            this.mobileBOtpCodeInteractorProvider = new MobileBOtpCodeInteractorProvider(paylibDomainTools);
            // The MobileConfirmDependency factory is made inline and not kept in a field, so
            // nothing else in the graph can reach it.
            this.mobileConfirmPresenterFactory = MobileConfirmPresenter_Factory.create(contextProvider, mobileBOtpCodeInteractorProvider, finishCodeReceiverProvider, routerProvider, MobileConfirmDependency_Factory.create(), analyticsProvider, configProvider);
            // The size argument 13 equals the number of entries chained after it. Keys are the
            // classes the registry is keyed by, and each value is a factory assigned earlier in
            // this method, so adding a screen needs both a factory above and an entry here.
            this.viewModelMapProvider = dagger.internal.h.b(13).c(BanksViewModel.class, banksViewModelFactory).c(CardsViewModel.class, cardsViewModelFactory).c(PaymentPresenter.class, paymentPresenterFactory).c(MobileBPresenter.class, mobileBPresenterFactory).c(LoadingViewModel.class, loadingViewModelFactory).c(WebPaymentPresenter.class, webPaymentPresenterFactory).c(DeepLinkResultPresenter.class, deepLinkResultPresenterFactory).c(PaymentSuccessPresenter.class, paymentSuccessPresenterFactory).c(PaymentErrorViewModel.class, paymentErrorViewModelFactory).c(CardSavingDelegate.class, cardSavingDelegateFactory).c(InvoiceViewModel.class, invoiceViewModelFactory).c(ManualUpdateViewModel.class, manualUpdateViewModelFactory).c(MobileConfirmPresenter.class, mobileConfirmPresenterFactory).b();
            // The registry is built from the view model map and the logger factory; it is the
            // point where the map of router-dependent factories joins the rest of the graph.
            this.rootContainerRegistryFactory = RootContainerRegistry_Factory.create(viewModelMapProvider, loggerFactoryProvider);
            this.rootContainerRegistryProvider = dagger.internal.j.a(rootContainerRegistryFactory);
            // Wrapped with j.a. Built from config and the logger factory only, so it does not
            // depend on the router.
            this.commonDependenciesProvider = dagger.internal.j.a(CommonDependencies_Factory.create(configProvider, loggerFactoryProvider));
            this.webViewCertificateVerifierProvider = new WebViewCertificateVerifierProvider(nativeComponent);
            // Closes the cycle. This view model depends on the registry, whose map holds factories
            // needing the router, and the internal router factory in turn depends on this factory.
            this.webPaymentViewModelFactory = WebPaymentViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider, webViewCertificateVerifierProvider, loggerFactoryProvider);
            // Takes the shared root container provider, the host router, the launcher interactor,
            // the web payment view model factory and the logger factory.
            this.internalRouterFactory = InternalRouter_Factory.create(rootContainerProvider, hostRouterProvider, launcherDomainProvider, webPaymentViewModelFactory, loggerFactoryProvider);
            // Binding the delegate resolves every earlier use of routerProvider. DelegateFactory
            // accepts a delegate only once, so this must run exactly once per component and before
            // any router-dependent get; the delegate is wrapped with d.b like
            // rootContainerProvider.
            DelegateFactory.setDelegate(routerProvider, dagger.internal.d.b(internalRouterFactory));
            // Each screen-side factory takes the registry and common dependencies, and the deep
            // link result and invoice presenter factories also take the logger factory. None takes
            // routerProvider directly, and all of them feed createScreenFactoryMap.
            this.banksScreenDelegateFactory = BanksScreenDelegate_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.cardsScreenDelegateFactory = CardsScreenDelegate_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.paymentViewModelFactory = PaymentViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.mobileBViewModelFactory = MobileBViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.loadingFragmentFactory = LoadingFragment_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.deepLinkResultViewModelFactory = DeepLinkResultViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider, loggerFactoryProvider);
            this.paymentSuccessViewModelFactory = PaymentSuccessViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.paymentErrorPresenterFactory = PaymentErrorPresenter_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.cardSavingViewModelFactory = CardSavingViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.invoicePresenterFactory = InvoicePresenter_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider, loggerFactoryProvider);
            this.manualUpdatePresenterFactory = ManualUpdatePresenter_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
            this.mobileConfirmViewModelFactory = MobileConfirmViewModel_Factory.create(rootContainerRegistryProvider, commonDependenciesProvider);
        }

        /**
         * Casts what the delegate returns. Safe to call at any time after construction, because
         * the delegate is bound inside initialize.
         */
        @Override
        public InternalPaylibRouter getInternalRouter() {
            return ((InternalPaylibRouter) (routerProvider.get()));
        }

        /**
         * Returns whatever the wrapped root container provider yields; the internal router factory
         * reads the same provider.
         */
        @Override
        public RootContainer getRootContainer() {
            return ((RootContainer) (rootContainerProvider.get()));
        }

        /**
         * Read from the native component on every call; no provider in the graph holds the
         * launcher dependency.
         */
        @Override
        public LauncherDependency getLauncherDependency() {
            return Preconditions.d(nativeComponent.getLauncherDependency());
        }

        /**
         * Bypasses configProvider and asks the native component directly, but both paths end at
         * nativeComponent.getConfig() wrapped in Preconditions.d.
         */
        @Override
        public PaylibConfig getConfig() {
            return Preconditions.d(nativeComponent.getConfig());
        }

        /**
         * Reads the same provider that the screen-side factories and the web payment view model
         * use.
         */
        @Override
        public CommonDependencies getCommonDependencies() {
            return ((CommonDependencies) (commonDependenciesProvider.get()));
        }

        /**
         * Each call builds a new RootFragmentFactory over a new map, so a caller that needs one
         * instance must keep the result.
         */
        @Override
        public FragmentFactory getFragmentFactory() {
            return createFragmentFactory();
        }

        /**
         * Uses Dagger's MapBuilder with an expected size of 13, matching the 13 puts, and build
         * returns an unmodifiable map. Keys are the screen-side classes, and the values are the
         * factories built after the router binding.
         */
        public final Map createScreenFactoryMap() {
            return MapBuilder.newMapBuilder(13).put(BanksScreenDelegate.class, banksScreenDelegateFactory).put(CardsScreenDelegate.class, cardsScreenDelegateFactory).put(PaymentViewModel.class, paymentViewModelFactory).put(MobileBViewModel.class, mobileBViewModelFactory).put(LoadingFragment.class, loadingFragmentFactory).put(WebPaymentViewModel.class, webPaymentViewModelFactory).put(DeepLinkResultViewModel.class, deepLinkResultViewModelFactory).put(PaymentSuccessViewModel.class, paymentSuccessViewModelFactory).put(PaymentErrorPresenter.class, paymentErrorPresenterFactory).put(CardSavingViewModel.class, cardSavingViewModelFactory).put(InvoicePresenter.class, invoicePresenterFactory).put(ManualUpdatePresenter.class, manualUpdatePresenterFactory).put(MobileConfirmViewModel.class, mobileConfirmViewModelFactory).build();
        }

        /**
         * Returns the native component's router as it is, without the Preconditions.d call that
         * the neighbouring getters make; HostRouterProvider does the same.
         */
        @Override
        public PaylibHostRouter getHostRouter() {
            return nativeComponent.getHostRouter();
        }

        /**
         * Same source as LoggerFactoryProvider, but read here directly from the stored logging
         * tools.
         */
        @Override
        public PaylibLoggerFactory getLoggerFactory() {
            return Preconditions.d(loggingTools.getLoggerFactory());
        }

        /**
         * Called by getFragmentFactory, which makes it rebuild the screen map on every call.
         */
        public final RootFragmentFactory createFragmentFactory() {
            return new RootFragmentFactory(createScreenFactoryMap());
        }

        /**
         * Unlike most adapters here, get returns the native component's host router with no
         * Preconditions call. Only the internal router factory reads it.
         */
        public static final class HostRouterProvider implements Provider {
            public final NativeComponent nativeComponent;

            public HostRouterProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public PaylibHostRouter get() {
                return nativeComponent.getHostRouter();
            }
        }

        /**
         * Each get asks the native component again for its launcher interactor. This adapter backs
         * launcherDomainProvider, which more than a dozen factories in initialize take.
         */
        public static final class LauncherDomainProvider implements Provider {
            public final NativeComponent nativeComponent;

            public LauncherDomainProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public LauncherInteractor get() {
                return Preconditions.d(nativeComponent.getLauncherInteractor());
            }
        }

        /**
         * Supplies the analytics reporter that most presenters, view models and widgets in
         * initialize receive; it is read from the native component on each get.
         */
        public static final class AnalyticsProvider implements Provider {
            public final NativeComponent nativeComponent;

            public AnalyticsProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public AnalyticsReporter get() {
                return Preconditions.d(nativeComponent.getAnalytics());
            }
        }

        /**
         * Backs configProvider; getConfig reaches the same native component getter without this
         * adapter.
         */
        public static final class ConfigProvider implements Provider {
            public final NativeComponent nativeComponent;

            public ConfigProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public PaylibConfig get() {
                return Preconditions.d(nativeComponent.getConfig());
            }
        }

        /**
         * The only Context source in the graph. It comes from the platform tools and feeds the
         * banks view model, the TBank widget and the mobile confirm presenter.
         */
        public static final class ContextProvider implements Provider {
            public final PaylibPlatformTools paylibPlatformTools;

            public ContextProvider(PaylibPlatformTools paylibPlatformTools) {
                this.paylibPlatformTools = paylibPlatformTools;
            }

            @Override
            public Context get() {
                return Preconditions.d(paylibPlatformTools.getContext());
            }
        }

        /**
         * Reads the banks interactor from the domain tools; only the banks view model uses it.
         */
        public static final class BanksInteractorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public BanksInteractorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public BanksInteractor get() {
                return Preconditions.d(paylibDomainTools.getBanksInteractor());
            }
        }

        /**
         * The Sbp interactor comes from the native component rather than from the domain tools
         * that supply the banks interactor.
         */
        public static final class SbpInteractorProvider implements Provider {
            public final NativeComponent nativeComponent;

            public SbpInteractorProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public SbpInteractor get() {
                return Preconditions.d(nativeComponent.getSbpInteractor());
            }
        }

        /**
         * Used by most screen factories, each of which reads the receiver from the native
         * component through this adapter.
         */
        public static final class FinishCodeReceiverProvider implements Provider {
            public final NativeComponent nativeComponent;

            public FinishCodeReceiverProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public FinishCodeReceiver get() {
                return Preconditions.d(nativeComponent.getFinishCodeReceiver());
            }
        }

        /**
         * Backs loggerFactoryProvider, the input shared by most factories in initialize;
         * getLoggerFactory reads the same logging tools getter directly.
         */
        public static final class LoggerFactoryProvider implements Provider {
            public final PaylibLoggingTools paylibLoggingTools;

            public LoggerFactoryProvider(PaylibLoggingTools paylibLoggingTools) {
                this.paylibLoggingTools = paylibLoggingTools;
            }

            @Override
            public PaylibLoggerFactory get() {
                return Preconditions.d(paylibLoggingTools.getLoggerFactory());
            }
        }

        /**
         * The invoice holder comes from the domain tools and is one of the widest-shared inputs,
         * going to widgets, presenters and view models alike.
         */
        public static final class InvoiceHolderProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public InvoiceHolderProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public InvoiceHolder get() {
                return Preconditions.d(paylibDomainTools.getInvoiceHolder());
            }
        }

        /**
         * Supplies the invoice payment interactor to the SbolPay and TBank widgets and to the
         * common, payment and web payment factories.
         */
        public static final class InvoicePaymentInteractorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public InvoicePaymentInteractorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public InvoicePaymentInteractor get() {
                return Preconditions.d(paylibDomainTools.getInvoicePaymentInteractor());
            }
        }

        /**
         * Reads the dispatchers from the platform tools. Core common, the widgets and several
         * presenters all receive them through this adapter.
         */
        public static final class CoroutineDispatchersProvider implements Provider {
            public final PaylibPlatformTools paylibPlatformTools;

            public CoroutineDispatchersProvider(PaylibPlatformTools paylibPlatformTools) {
                this.paylibPlatformTools = paylibPlatformTools;
            }

            @Override
            public CoroutineDispatchers get() {
                return Preconditions.d(paylibPlatformTools.getCoroutineDispatchers());
            }
        }

        /**
         * The deep link handler comes from the native component, while the deep link factory and
         * the support interactor come from the domain tools.
         */
        public static final class DeeplinkHandlerProvider implements Provider {
            public final NativeComponent nativeComponent;

            public DeeplinkHandlerProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public DeeplinkHandler get() {
                return Preconditions.d(nativeComponent.getDeeplinkHandler());
            }
        }

        /**
         * Used by SbolPay and the TBank widget, which also both take the handler and the support
         * interactor.
         */
        public static final class PaylibDeeplinkFactoryProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public PaylibDeeplinkFactoryProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public PaylibDeeplinkFactory get() {
                return Preconditions.d(paylibDomainTools.getPaylibDeeplinkFactory());
            }
        }

        /**
         * Calls getSbolAccesabilityInteractor on the domain tools; only the SbolPay factory reads
         * this adapter.
         */
        public static final class SbolAvailabilityProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public SbolAvailabilityProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public SbolAvailabilityInteractor get() {
                return Preconditions.d(paylibDomainTools.getSbolAccesabilityInteractor());
            }
        }

        /**
         * Shared by SbolPay and the TBank widget, both of which also take the deep link factory.
         */
        public static final class DeeplinkSupportProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public DeeplinkSupportProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public DeeplinkSupportInteractor get() {
                return Preconditions.d(paylibDomainTools.getDeeplinkSupportInteractor());
            }
        }

        /**
         * Supplies the payment method selector to the SbolPay, TBank and card widgets and to the
         * web payment presenter.
         */
        public static final class PaymentMethodSelectorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public PaymentMethodSelectorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public PaymentMethodSelector get() {
                return Preconditions.d(paylibDomainTools.getPaymentMethodSelector());
            }
        }

        /**
         * The cards holder is read from the domain tools and used by the cards, card and invoice
         * view models.
         */
        public static final class CardsHolderProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public CardsHolderProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public CardsHolder get() {
                return Preconditions.d(paylibDomainTools.getCardsHolder());
            }
        }

        /**
         * Returns the native component's save card interactor. It is used by the cards view model,
         * the web pay widget and the invoice view model.
         */
        public static final class SaveCardScreenProvider implements Provider {
            public final NativeComponent nativeComponent;

            public SaveCardScreenProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public SaveCardInteractor get() {
                return Preconditions.d(nativeComponent.getSaveCardInteractor());
            }
        }

        /**
         * Like HostRouterProvider, get passes the native component's value through with no
         * Preconditions call. Only the device auth view model factory uses it.
         */
        public static final class DeviceAuthDelegateProvider implements Provider {
            public final NativeComponent nativeComponent;

            public DeviceAuthDelegateProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public DeviceAuthDelegate get() {
                return nativeComponent.getDeviceAuthDelegate();
            }
        }

        /**
         * The purchases client is shared by the retry chain's status actions and the purchase
         * chain's actions.
         */
        public static final class PurchasesNetworkClientProvider implements Provider {
            public final PaylibPaymentTools paylibPaymentTools;

            public PurchasesNetworkClientProvider(PaylibPaymentTools paylibPaymentTools) {
                this.paylibPaymentTools = paylibPaymentTools;
            }

            @Override
            public PurchasesNetworkClient get() {
                return Preconditions.d(paylibPaymentTools.getPurchasesNetworkClient());
            }
        }

        /**
         * Calls getApplicationNetworkClient on the payment tools and feeds the same two action
         * factories as the purchases client.
         */
        public static final class ApplicationsNetworkClientProvider implements Provider {
            public final PaylibPaymentTools paylibPaymentTools;

            public ApplicationsNetworkClientProvider(PaylibPaymentTools paylibPaymentTools) {
                this.paylibPaymentTools = paylibPaymentTools;
            }

            @Override
            public ApplicationsNetworkClient get() {
                return Preconditions.d(paylibPaymentTools.getApplicationNetworkClient());
            }
        }

        /**
         * Despite its class name, get returns the native component's launcher session, and only
         * commonViewModelFactory consumes it.
         */
        public static final class PurchaseDomainProvider implements Provider {
            public final NativeComponent nativeComponent;

            public PurchaseDomainProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public LauncherSession get() {
                return Preconditions.d(nativeComponent.getLauncherSession());
            }
        }

        /**
         * Calls getMoblieBPaymentsInteractor on the domain tools; only the MobileB presenter
         * factory reads it.
         */
        public static final class MobileBPaymentsInteractorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public MobileBPaymentsInteractorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public MobileBPaymentsInteractor get() {
                return Preconditions.d(paylibDomainTools.getMoblieBPaymentsInteractor());
            }
        }

        /**
         * Supplies the subscriptions interactor only to the loading view model factory.
         */
        public static final class SubscriptionsInteractorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public SubscriptionsInteractorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public SubscriptionsInteractor get() {
                return Preconditions.d(paylibDomainTools.getSubscriptionsInteractor());
            }
        }

        /**
         * Only the TBank widget factory reads it, together with the deep link inputs.
         */
        public static final class TBankAvailabilityProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public TBankAvailabilityProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public TBankAvailabilityInteractor get() {
                return Preconditions.d(paylibDomainTools.getTBankAvailabilityInteractor());
            }
        }

        /**
         * Calls getMoblieBOtpCodeInteractor on the domain tools for the mobile confirm presenter
         * factory.
         */
        public static final class MobileBOtpCodeInteractorProvider implements Provider {
            public final PaylibDomainTools paylibDomainTools;

            public MobileBOtpCodeInteractorProvider(PaylibDomainTools paylibDomainTools) {
                this.paylibDomainTools = paylibDomainTools;
            }

            @Override
            public MoblieBOtpCodeInteractor get() {
                return Preconditions.d(paylibDomainTools.getMoblieBOtpCodeInteractor());
            }
        }

        /**
         * The certificate verifier comes from the native component and is used only by the web
         * payment view model factory.
         */
        public static final class WebViewCertificateVerifierProvider implements Provider {
            public final NativeComponent nativeComponent;

            public WebViewCertificateVerifierProvider(NativeComponent nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override
            public WebViewCertificateVerifier get() {
                return Preconditions.d(nativeComponent.getWebViewCertificateVerifier());
            }
        }
    }
}
