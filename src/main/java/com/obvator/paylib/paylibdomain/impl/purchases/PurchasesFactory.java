/*
 * Produces PurchasesInteractor instances from a purchases network client and a logger factory.
 * get() resolves the client provider before the logger provider and passes both to newInstance.
 * Nothing is cached, so repeated get() calls return distinct interactors.
 */
package com.obvator.paylib.paylibdomain.impl.purchases;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.network.purchases.PurchasesNetworkClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurchasesFactory implements Factory<PurchasesInteractor> {
  public final Provider<PurchasesNetworkClient> clientProvider;
  public final Provider<PaylibLoggerFactory> factoryProvider;

  public PurchasesFactory(Provider<PurchasesNetworkClient> clientProvider, Provider<PaylibLoggerFactory> factoryProvider) {
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PurchasesInteractor get() {
    return newInstance(this.clientProvider.get(), this.factoryProvider.get());
  }

  /**
   * Static entry point that just wraps the two providers. Resolution waits until get(), so a
   * failing provider only shows up there.
   */
  public static PurchasesFactory create(
      Provider<PurchasesNetworkClient> clientProvider, Provider<PaylibLoggerFactory> factoryProvider) {
    return new PurchasesFactory(clientProvider, factoryProvider);
  }

  public static PurchasesInteractor newInstance(
      PurchasesNetworkClient purchasesNetworkClient, PaylibLoggerFactory paylibLoggerFactory) {
    return new PurchasesInteractor(purchasesNetworkClient, paylibLoggerFactory);
  }
}
