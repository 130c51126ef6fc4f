/*
 * Dagger factory building a PurchaseRetryModel from a PurchaseRetryAction and a
 * CommonPurchaseState. get() resolves both providers at call time, and createPurchaseRetryModel
 * wraps them in a new model on every call.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.models;

import com.obvator.paylib.paylibnative.ui.core.common.CommonPurchaseState;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseRetryAction;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseRetryModelFactory implements Factory {
  public final Provider commonPurchaseStateProvider;
  public final Provider purchaseRetryActionProvider;

  /**
   * The first argument must supply the PurchaseRetryAction and the second the CommonPurchaseState.
   * Both are raw Provider values, so a swap is only caught by the cast in get().
   */
  public PurchaseRetryModelFactory(Provider provider, Provider provider2) {
    this.purchaseRetryActionProvider = provider;
    this.commonPurchaseStateProvider = provider2;
  }

  public static PurchaseRetryModelFactory create(Provider provider, Provider provider2) {
    return new PurchaseRetryModelFactory(provider, provider2);
  }

  public static PurchaseRetryModel createPurchaseRetryModel(PurchaseRetryAction purchaseRetryAction, CommonPurchaseState commonPurchaseState) {
    return new PurchaseRetryModel(purchaseRetryAction, commonPurchaseState);
  }

  @Override // javax.inject.Provider
  public PurchaseRetryModel get() {
    return createPurchaseRetryModel((PurchaseRetryAction) this.purchaseRetryActionProvider.get(), (CommonPurchaseState) this.commonPurchaseStateProvider.get());
  }
}
