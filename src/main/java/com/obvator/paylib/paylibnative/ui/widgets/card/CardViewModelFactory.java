/*
 * Produces CardViewModel objects from nine dependency providers, which create and the constructor
 * only store. Each get() resolves every provider once and forwards the nine values through
 * newInstance to the CardViewModel constructor in a fixed order. The factory holds no state of its
 * own, so each get() yields a new view model, while the holders, selector and widget it receives
 * are shared only if their providers return shared instances.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporter;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardViewObject;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.mappers.CardViewObjectMapper;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidget;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardViewModelFactory implements Factory<CardViewModel> {
    public final Provider<InvoiceHolder> invoiceHolderProvider;

    public final Provider<PaymentMethodSelector> paymentMethodSelectorProvider;

    public final Provider<InternalPaylibRouter> routerProvider;

    public final Provider<AnalyticsReporter> analyticsProvider;

    public final Provider<CoroutineDispatchers> dispatchersProvider;

    /**
     * Supplies the CardViewObjectMapper handed to the view model, separately from the
     * CardViewObject provider below.
     */
    public final Provider<CardViewObjectMapper> cardMapperProvider;

    public final Provider<PaymentWaysWidget> paymentWaysProvider;

    /**
     * The view model is given a CardViewObject instance taken from this provider, so each get()
     * can receive a different one if the provider returns new objects.
     */
    public final Provider<CardViewObject> cardViewObjectFactoryProvider;

    /**
     * The card holder is resolved last and passed as the final constructor argument.
     */
    public final Provider<CardsHolder> cardsHolderProvider;

    public CardViewModelFactory(Provider<InvoiceHolder> invoiceHolderProvider,
            Provider<PaymentMethodSelector> paymentMethodSelectorProvider,
            Provider<InternalPaylibRouter> routerProvider,
            Provider<AnalyticsReporter> analyticsProvider,
            Provider<CoroutineDispatchers> dispatchersProvider,
            Provider<CardViewObjectMapper> cardMapperProvider,
            Provider<PaymentWaysWidget> paymentWaysProvider,
            Provider<CardViewObject> cardViewObjectFactoryProvider,
            Provider<CardsHolder> cardsHolderProvider) {
        this.invoiceHolderProvider = invoiceHolderProvider;
        this.paymentMethodSelectorProvider = paymentMethodSelectorProvider;
        this.routerProvider = routerProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.cardMapperProvider = cardMapperProvider;
        this.paymentWaysProvider = paymentWaysProvider;
        this.cardViewObjectFactoryProvider = cardViewObjectFactoryProvider;
        this.cardsHolderProvider = cardsHolderProvider;
    }

    @Override
    public CardViewModel get() {
        // Every provider is queried on each call and the results are passed in constructor order,
        // so reordering these arguments would feed a dependency into the wrong parameter only
        // where types coincide and would otherwise fail to compile.
        return newInstance(invoiceHolderProvider.get(), paymentMethodSelectorProvider.get(), routerProvider.get(), analyticsProvider.get(), dispatchersProvider.get(), cardMapperProvider.get(), paymentWaysProvider.get(), cardViewObjectFactoryProvider.get(), cardsHolderProvider.get());
    }

    /**
     * Calls the CardViewModel constructor with the given values as they are, so tests or callers
     * with ready-made dependencies can bypass the providers.
     */
    public static CardViewModel newInstance(InvoiceHolder invoiceHolder,
            PaymentMethodSelector paymentMethodSelector, InternalPaylibRouter router,
            AnalyticsReporter analytics, CoroutineDispatchers dispatchers,
            CardViewObjectMapper cardMapper, PaymentWaysWidget paymentWays,
            CardViewObject cardViewObjectFactory, CardsHolder cardsHolder) {
        return new CardViewModel(invoiceHolder, paymentMethodSelector, router, analytics, dispatchers, cardMapper, paymentWays, cardViewObjectFactory, cardsHolder);
    }

    /**
     * Builds a factory around the providers without resolving any of them.
     */
    public static CardViewModelFactory create(Provider<InvoiceHolder> invoiceHolderProvider,
            Provider<PaymentMethodSelector> paymentMethodSelectorProvider,
            Provider<InternalPaylibRouter> routerProvider,
            Provider<AnalyticsReporter> analyticsProvider,
            Provider<CoroutineDispatchers> dispatchersProvider,
            Provider<CardViewObjectMapper> cardMapperProvider,
            Provider<PaymentWaysWidget> paymentWaysProvider,
            Provider<CardViewObject> cardViewObjectFactoryProvider,
            Provider<CardsHolder> cardsHolderProvider) {
        return new CardViewModelFactory(invoiceHolderProvider, paymentMethodSelectorProvider, routerProvider, analyticsProvider, dispatchersProvider, cardMapperProvider, paymentWaysProvider, cardViewObjectFactoryProvider, cardsHolderProvider);
    }
}
