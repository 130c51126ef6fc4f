/*
 * Dagger factory producing a PurchaseInteractor that depends only on a LauncherInteractor. The
 * launcher is fetched from its provider at each get() call, and createPurchaseInteractor builds a
 * new interactor every time, so separate calls never share an instance from this class.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.domain;

import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseInteractorFactory implements Factory {
  public final Provider launcherProvider;

  public PurchaseInteractorFactory(Provider provider) {
    this.launcherProvider = provider;
  }

  public static PurchaseInteractorFactory create(Provider provider) {
    return new PurchaseInteractorFactory(provider);
  }

  public static PurchaseInteractor createPurchaseInteractor(LauncherInteractor launcherInteractor) {
    return new PurchaseInteractor(launcherInteractor);
  }

  @Override // javax.inject.Provider
  public PurchaseInteractor get() {
    return createPurchaseInteractor((LauncherInteractor) this.launcherProvider.get());
  }
}
