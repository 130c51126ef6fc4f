/*
 * Dagger factory that produces an ErrorMapper wired to the InternalPaylibRouter obtained from
 * routerProvider. Each get() call fetches the router at that moment and builds a new ErrorMapper,
 * and a provider yielding another type fails the cast with ClassCastException.
 */
package com.obvator.paylib.paylibnative.ui.common.error;

import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorScreenRouterFactory implements Factory {
  public final Provider routerProvider;

  public ErrorScreenRouterFactory(Provider provider) {
    this.routerProvider = provider;
  }

  @Override // javax.inject.Provider
  public ErrorMapper get() {
    return createErrorScreenRouter((InternalPaylibRouter) this.routerProvider.get());
  }

  public static ErrorScreenRouterFactory create(Provider provider) {
    return new ErrorScreenRouterFactory(provider);
  }

  public static ErrorMapper createErrorScreenRouter(InternalPaylibRouter internalPaylibRouter) {
    return new ErrorMapper(internalPaylibRouter);
  }
}
