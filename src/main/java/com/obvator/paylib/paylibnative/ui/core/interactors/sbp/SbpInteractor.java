/*
 * Contract for an interactor that exposes a deeplink and a suspending fetch for it.
 */
package com.obvator.paylib.paylibnative.ui.core.interactors.sbp;

import kotlin.coroutines.Continuation;

public interface SbpInteractor {
    String getDeeplink();

    Object fetchDeeplink(String str, Continuation continuation);
}
