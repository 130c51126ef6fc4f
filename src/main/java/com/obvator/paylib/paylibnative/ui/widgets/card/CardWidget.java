/*
 * Extends PaymentWaysView with loading-state, reset and card-loading operations, and loadCards is
 * a Kotlin suspend function.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card;

import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysView;
import kotlin.coroutines.Continuation;

public interface CardWidget extends PaymentWaysView {

    void setLoading(boolean loading);

    void reset();

    kotlinx.coroutines.flow.c getCardsFlow();

    Object loadCards(Continuation $completion);
}
