/*
 * Immutable value holding two flags for the card-saving screen, loading and sandbox. Changes are
 * made by building a new instance with copy or copy$default, never by mutation. equals and
 * hashCode compare both flags, so two states with the same flags count as equal.
 */
package com.obvator.paylib.paylibnative.ui.screens.cardsaving;

import com.obvator.paylib.paylibdomain.api.deeplink.entity.ToStringHelper;

public final class CardSavingViewState {
    public final boolean loading;
    public final boolean sandbox;

    // Bits of mask mark the values that are taken over from the original state.
    public static CardSavingViewState copy$default(CardSavingViewState cardSavingViewState, boolean loading, boolean sandbox, int mask, Object obj) {
        // A clear bit keeps the argument passed in. For example, mask 2 with loading=true gives
        // loading true and sandbox taken from the original state.
        if ((mask & 1) != 0) {
            loading = cardSavingViewState.loading;
        }
        if ((mask & 2) != 0) {
            sandbox = cardSavingViewState.sandbox;
        }
        // The result is always a new object, even when both bits are set and the values equal the
        // original.
        return cardSavingViewState.copy(loading, sandbox);
    }

    public final CardSavingViewState copy(boolean loading, boolean sandbox) {
        return new CardSavingViewState(loading, sandbox);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CardSavingViewState)) {
            return false;
        }
        CardSavingViewState cardSavingViewState = (CardSavingViewState) obj;
        // Equality depends only on the two flags. Instances of any other type are never equal.
        return this.loading == cardSavingViewState.loading && this.sandbox == cardSavingViewState.sandbox;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final boolean getSandbox() {
        return this.sandbox;
    }

    @Override
    public int hashCode() {
        boolean loading = this.loading;
        // Each flag maps to 1 when true and 0 when false. The result is loadingHash*31 +
        // sandboxHash, so loading=true with sandbox=false gives 31, and both true gives 32.
        int sandboxHash = 1;
        int loadingHash = loading ? 1 : 0;
        if (loading) {
            loadingHash = 1;
        }
        // With both flags being 0 or 1, the four possible states hash to 0, 1, 31 and 32, so
        // unequal states never share a hash.
        int result = loadingHash * 31;
        boolean sandbox = this.sandbox;
        if (!sandbox) {
            sandboxHash = sandbox ? 1 : 0;
        }
        return result + sandboxHash;
    }

    @Override
    public String toString() {
        // The builder already holds the loading value. The sandbox flag and the closing ')' are
        // handed to ToStringHelper.appendAndClose to finish the text.
        return ToStringHelper.appendAndClose(new StringBuilder("CardSavingViewState(isLoading=").append(this.loading).append(", isSandbox="), this.sandbox, ')');
    }

    public CardSavingViewState(boolean loading, boolean sandbox) {
        this.loading = loading;
        this.sandbox = sandbox;
    }
}
