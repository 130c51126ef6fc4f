/*
 * Contract for a widget handler: a StateFlow of its state, plus dismissal.
 */
package com.obvator.paylib.paylibnative.ui.widgets.tbank;

import kotlinx.coroutines.flow.StateFlow;

public interface TBankWidgetHandler {

    StateFlow getState();

    void dismiss();
}
