/*
 * Builds a DeeplinkInteractor from an Android Context under Dagger's Factory contract: get() pulls
 * the Context from the stored provider and passes it to newInstance, which calls the constructor.
 */
package com.obvator.paylib.paylibdomain.impl.deeplink.interactors;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeeplinkInteractorFactory implements Factory<DeeplinkInteractor> {
  public final Provider<Context> contextProvider;

  public DeeplinkInteractorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeeplinkInteractor get() {
    return newInstance(this.contextProvider.get());
  }

  /**
   * Stores the provider without calling it, so no Context is resolved until get() runs.
   */
  public static DeeplinkInteractorFactory create(Provider<Context> contextProvider) {
    return new DeeplinkInteractorFactory(contextProvider);
  }

  public static DeeplinkInteractor newInstance(Context context) {
    return new DeeplinkInteractor(context);
  }
}
