/*
 * Dagger factory that builds PurchaseStatusActionsImpl from a PurchaseStatusInteractor, the
 * purchases and applications network clients, and a logger factory. It has the same shape as
 * PurchaseActionsFactory and differs only in the interactor type. get() resolves all four
 * providers on each call, and createPurchaseStatusActions returns a new instance.
 */
package com.obvator.paylib.paylibnative.ui.core.purchase.actions;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.network.applications.ApplicationsNetworkClient;
import com.obvator.paylib.paylibpayment.api.network.purchases.PurchasesNetworkClient;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseStatusInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseStatusActionsFactory implements Factory {
  public final Provider applicationsNetworkClientProvider;
  public final Provider paylibLoggerFactoryProvider;
  public final Provider purchaseStatusInteractorProvider;
  public final Provider purchasesNetworkClientProvider;

  /**
   * Parameters are positional: status interactor first, then purchases client, applications client
   * and logger factory. A misordered raw Provider compiles but throws ClassCastException when
   * get() casts its value.
   */
  public PurchaseStatusActionsFactory(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4
  ) {
    this.purchaseStatusInteractorProvider = provider;
    this.purchasesNetworkClientProvider = provider2;
    this.applicationsNetworkClientProvider = provider3;
    this.paylibLoggerFactoryProvider = provider4;
  }

  public static PurchaseStatusActionsFactory create(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4
  ) {
    return new PurchaseStatusActionsFactory(provider, provider2, provider3, provider4);
  }

  /**
   * Static builder for callers that already hold resolved dependencies, bypassing the providers.
   */
  public static PurchaseStatusActionsImpl createPurchaseStatusActions(
      PurchaseStatusInteractor purchaseStatusInteractor,
      PurchasesNetworkClient purchasesNetworkClient,
      ApplicationsNetworkClient applicationsNetworkClient,
      PaylibLoggerFactory paylibLoggerFactory
  ) {
    return new PurchaseStatusActionsImpl(purchaseStatusInteractor, purchasesNetworkClient, applicationsNetworkClient, paylibLoggerFactory);
  }

  @Override // javax.inject.Provider
  public PurchaseStatusActionsImpl get() {
    // Providers are queried here rather than at construction, so a dependency is only created when
    // the actions object is requested.
    return createPurchaseStatusActions((PurchaseStatusInteractor) this.purchaseStatusInteractorProvider.get(), (PurchasesNetworkClient) this.purchasesNetworkClientProvider.get(), (ApplicationsNetworkClient) this.applicationsNetworkClientProvider.get(), (PaylibLoggerFactory) this.paylibLoggerFactoryProvider.get());
  }
}
