/*
 * Dagger factory producing a PurchaseRetryInteractor from a LauncherInteractor. get() resolves the
 * launcher provider when invoked, and createPurchaseRetryInteractor returns a new object on each
 * call. The static method also lets callers build one directly from an existing launcher.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.domain;

import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseRetryInteractorFactory implements Factory {
  public final Provider launcherProvider;

  public PurchaseRetryInteractorFactory(Provider provider) {
    this.launcherProvider = provider;
  }

  public static PurchaseRetryInteractorFactory create(Provider provider) {
    return new PurchaseRetryInteractorFactory(provider);
  }

  public static PurchaseRetryInteractor createPurchaseRetryInteractor(LauncherInteractor launcherInteractor) {
    return new PurchaseRetryInteractor(launcherInteractor);
  }

  @Override // javax.inject.Provider
  public PurchaseRetryInteractor get() {
    return createPurchaseRetryInteractor((LauncherInteractor) this.launcherProvider.get());
  }
}
