/*
 * Builds a CardViewMapper around a CardDomainModel; get() pulls the model from the stored provider
 * on each call and passes it to create().
 */
package com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.mappers;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.obvator.paylib.paylibnative.ui.widgets.card.domain.CardDomainModel;

public final class CardViewMapperFactory implements Factory {
    public final Provider domainModelProvider;

    @Override
    public CardViewMapper get() {
        // The raw Provider is cast here, so a provider that yields another type fails at this
        // call, not at construction.
        return create((CardDomainModel) this.domainModelProvider.get());
    }

    public static CardViewMapper create(CardDomainModel cardDomainModel) {
        return new CardViewMapper(cardDomainModel);
    }

    public static CardViewMapperFactory createProvider(Provider domainModelProvider) {
        return new CardViewMapperFactory(domainModelProvider);
    }

    public CardViewMapperFactory(Provider domainModelProvider) {
        this.domainModelProvider = domainModelProvider;
    }
}
