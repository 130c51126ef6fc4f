package com.obvator.paylib.paylibnative.ui.widgets.card;

import kotlinx.coroutines.flow.v;

/**
 * State the card selection UI observes, plus the user actions it reports.
 */
public interface CardSelectionView {
    v getCardsState();

    v getPaymentMethodsState();

    v getSelectedCard();

    void onAddCardClick();

    void onPaymentMethodSelected();

    void onRemoveCard();
}
