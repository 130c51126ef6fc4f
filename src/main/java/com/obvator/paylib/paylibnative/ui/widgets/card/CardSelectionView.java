/*
 * Declares a card selection contract made of three StateFlow getters for state and three
 * user-action callbacks that take no arguments.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card;

import kotlinx.coroutines.flow.StateFlow;

public interface CardSelectionView {
    StateFlow getCardsState();

    StateFlow getPaymentMethodsState();

    StateFlow getSelectedCard();

    void onAddCardClick();

    void onPaymentMethodSelected();

    void onRemoveCard();
}
