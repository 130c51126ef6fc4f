/*
 * Supplies CardViewObject instances for dependency injection: one shared factory comes from
 * create(), and each get() call builds a new CardViewObject, so the factory is shared but its
 * products are not.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects;

import dagger.internal.Factory;

public final class CardViewObjectsFactory implements Factory {
    public static CardViewObjectsFactory create() {
        return SingletonHolder.getInstance();
    }

    public static CardViewObject createViewObject() {
        return new CardViewObject();
    }

    @Override
    public CardViewObject get() {
        return createViewObject();
    }

    /**
     * The holder class creates INSTANCE once, lazily, through JVM class initialization.
     */
    public abstract static class SingletonHolder {
        public static final CardViewObjectsFactory INSTANCE = new CardViewObjectsFactory();

        public static CardViewObjectsFactory getInstance() {
            return INSTANCE;
        }
    }
}
