/*
 * Dagger factory that builds PurchaseActionsImpl from a PurchaseInteractor, the purchases and
 * applications network clients, and a logger factory. get() resolves the four providers when it is
 * called and passes them to createPurchaseActions, which returns a new instance each time. Nothing
 * is cached in this class.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.actions;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.network.applications.ApplicationsNetworkClient;
import com.obvator.paylib.paylibpayment.api.network.purchases.PurchasesNetworkClient;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseActionsFactory implements Factory {
  public final Provider applicationsNetworkClientProvider;
  public final Provider paylibLoggerFactoryProvider;
  public final Provider purchaseInteractorProvider;
  public final Provider purchasesNetworkClientProvider;

  /**
   * Order matters: purchase interactor, purchases client, applications client, logger factory. The
   * raw Provider types let a misordered call compile, and the mismatch only shows up as a
   * ClassCastException in get().
   */
  public PurchaseActionsFactory(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4
  ) {
    this.purchaseInteractorProvider = provider;
    this.purchasesNetworkClientProvider = provider2;
    this.applicationsNetworkClientProvider = provider3;
    this.paylibLoggerFactoryProvider = provider4;
  }

  public static PurchaseActionsFactory create(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4
  ) {
    return new PurchaseActionsFactory(provider, provider2, provider3, provider4);
  }

  /**
   * Usable without Dagger when the four dependencies are already at hand.
   */
  public static PurchaseActionsImpl createPurchaseActions(
      PurchaseInteractor purchaseInteractor,
      PurchasesNetworkClient purchasesNetworkClient,
      ApplicationsNetworkClient applicationsNetworkClient,
      PaylibLoggerFactory paylibLoggerFactory
  ) {
    return new PurchaseActionsImpl(purchaseInteractor, purchasesNetworkClient, applicationsNetworkClient, paylibLoggerFactory);
  }

  @Override // javax.inject.Provider
  public PurchaseActionsImpl get() {
    return createPurchaseActions((PurchaseInteractor) this.purchaseInteractorProvider.get(), (PurchasesNetworkClient) this.purchasesNetworkClientProvider.get(), (ApplicationsNetworkClient) this.applicationsNetworkClientProvider.get(), (PaylibLoggerFactory) this.paylibLoggerFactoryProvider.get());
  }
}
