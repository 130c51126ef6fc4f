/*
 * Builds an SbolInteractor from an Android Context. get() fetches the Context from the stored
 * provider at call time and passes it to newInstance, so each call returns a new interactor.
 */
package com.obvator.paylib.paylibdomain.impl.sbol.interactors;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SbolInteractorFactory implements Factory<SbolInteractor> {
  public final Provider<Context> contextProvider;

  public SbolInteractorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SbolInteractor get() {
    return newInstance(this.contextProvider.get());
  }

  public static SbolInteractorFactory create(Provider<Context> contextProvider) {
    return new SbolInteractorFactory(contextProvider);
  }

  public static SbolInteractor newInstance(Context context) {
    return new SbolInteractor(context);
  }
}
