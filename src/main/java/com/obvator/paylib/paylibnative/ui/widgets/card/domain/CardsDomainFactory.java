/*
 * Supplies CardsInteractor objects. The get() method and createCardsInteractor build a new
 * CardsInteractor with no arguments on each call, while provideCardsDomain returns one shared
 * factory.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card.domain;

import dagger.internal.Factory;

public final class CardsDomainFactory implements Factory<CardsInteractor> {
  @Override
  public CardsInteractor get() {
    return createCardsInteractor();
  }

  public static CardsDomainFactory provideCardsDomain() {
    return SingletonHolder.getInstance();
  }

  public static CardsInteractor createCardsInteractor() {
    return new CardsInteractor();
  }

  public abstract static class SingletonHolder {
    /**
     * The JVM initializes this field the first time SingletonHolder is used, so every
     * provideCardsDomain call returns this same factory.
     */
    public static final CardsDomainFactory INSTANCE = new CardsDomainFactory();

    public static CardsDomainFactory getInstance() {
      return INSTANCE;
    }
  }
}
