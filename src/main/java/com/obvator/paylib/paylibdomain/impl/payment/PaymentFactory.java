/*
 * Produces a PaymentInteractor whose only dependency is a PaylibLoggerFactory. get() resolves the
 * logger factory from its provider and passes it to newInstance, creating a new interactor on each
 * call.
 */
package com.obvator.paylib.paylibdomain.impl.payment;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentFactory implements Factory<PaymentInteractor> {
  public final Provider<PaylibLoggerFactory> factoryProvider;

  public PaymentFactory(Provider<PaylibLoggerFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PaymentInteractor get() {
    return newInstance(this.factoryProvider.get());
  }

  /**
   * Holds the provider unresolved until get() is called.
   */
  public static PaymentFactory create(Provider<PaylibLoggerFactory> factoryProvider) {
    return new PaymentFactory(factoryProvider);
  }

  public static PaymentInteractor newInstance(PaylibLoggerFactory paylibLoggerFactory) {
    return new PaymentInteractor(paylibLoggerFactory);
  }
}
