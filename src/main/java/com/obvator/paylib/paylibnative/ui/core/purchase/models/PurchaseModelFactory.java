/*
 * Dagger factory building a PurchaseModel from a PurchaseAction and a CommonPurchaseState. Both
 * are resolved from their providers each time get() is called, and a new model is created per
 * call.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.models;

import com.obvator.paylib.paylibnative.ui.core.common.CommonPurchaseState;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseAction;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseModelFactory implements Factory {
  public final Provider commonPurchaseStateProvider;
  public final Provider purchaseActionProvider;

  /**
   * The action provider comes first and the state provider second, although the fields are
   * declared the other way round. Swapping them still compiles and fails as a ClassCastException
   * in get().
   */
  public PurchaseModelFactory(Provider provider, Provider provider2) {
    this.purchaseActionProvider = provider;
    this.commonPurchaseStateProvider = provider2;
  }

  public static PurchaseModelFactory create(Provider provider, Provider provider2) {
    return new PurchaseModelFactory(provider, provider2);
  }

  public static PurchaseModel createPurchaseModel(PurchaseAction purchaseAction, CommonPurchaseState commonPurchaseState) {
    return new PurchaseModel(purchaseAction, commonPurchaseState);
  }

  @Override // javax.inject.Provider
  public PurchaseModel get() {
    return createPurchaseModel((PurchaseAction) this.purchaseActionProvider.get(), (CommonPurchaseState) this.commonPurchaseStateProvider.get());
  }
}
