/*
 * Supplies InvoiceInteractor instances under Dagger's Factory contract. The five providers are
 * kept in fields. get() resolves each one and passes the results to newInstance, which is the only
 * place the constructor is called. Nothing is cached here, so every get() call yields a new
 * interactor.
 */
package com.obvator.paylib.paylibdomain.impl.invoice;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.config.PaylibDomainFeatureFlags;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.network.invoice.InvoiceNetworkClient;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceFactory implements Factory<InvoiceInteractor> {
  public final Provider<CardsHolder> holderProvider;
  public final Provider<CoroutineDispatchers> dispatchersProvider;
  public final Provider<PaylibDomainFeatureFlags> flagsProvider;
  public final Provider<InvoiceNetworkClient> clientProvider;
  public final Provider<PaylibLoggerFactory> factoryProvider;

  public InvoiceFactory(
      Provider<CardsHolder> holderProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaylibDomainFeatureFlags> flagsProvider,
      Provider<InvoiceNetworkClient> clientProvider,
      Provider<PaylibLoggerFactory> factoryProvider) {
    this.holderProvider = holderProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.flagsProvider = flagsProvider;
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public InvoiceInteractor get() {
    // Java evaluates these arguments left to right, so providers are resolved in this order: card
    // holder, dispatchers, feature flags, network client, logger factory. If a provider throws,
    // the later ones never run and no interactor is built.
    return newInstance(
        this.holderProvider.get(),
        this.dispatchersProvider.get(),
        this.flagsProvider.get(),
        this.clientProvider.get(),
        this.factoryProvider.get());
  }

  /**
   * Only wraps the providers and resolves none of them. Nothing is null-checked, so a null
   * provider surfaces as a NullPointerException on the first get().
   */
  public static InvoiceFactory create(
      Provider<CardsHolder> holderProvider,
      Provider<CoroutineDispatchers> dispatchersProvider,
      Provider<PaylibDomainFeatureFlags> flagsProvider,
      Provider<InvoiceNetworkClient> clientProvider,
      Provider<PaylibLoggerFactory> factoryProvider) {
    return new InvoiceFactory(holderProvider, dispatchersProvider, flagsProvider, clientProvider, factoryProvider);
  }

  /**
   * Static path that builds the interactor from already-resolved dependencies, skipping the
   * providers. get() goes through it too, so both paths construct the interactor the same way.
   */
  public static InvoiceInteractor newInstance(
      CardsHolder cardsHolder,
      CoroutineDispatchers coroutineDispatchers,
      PaylibDomainFeatureFlags paylibDomainFeatureFlags,
      InvoiceNetworkClient invoiceNetworkClient,
      PaylibLoggerFactory paylibLoggerFactory) {
    return new InvoiceInteractor(
        cardsHolder,
        coroutineDispatchers,
        paylibDomainFeatureFlags,
        invoiceNetworkClient,
        paylibLoggerFactory);
  }
}
