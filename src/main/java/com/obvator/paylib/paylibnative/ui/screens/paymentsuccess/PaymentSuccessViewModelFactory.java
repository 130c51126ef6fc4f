/*
 * Supplies PaymentSuccessViewModel objects from two providers, the internal DI component and the
 * common dependencies, which get() resolves on each call and passes through newInstance to the
 * view model constructor.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymentsuccess;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentSuccessViewModelFactory implements Factory<PaymentSuccessViewModel> {
  public final Provider<InternalDiComponent> rootContainerProvider;
  public final Provider<CommonDependencies> commonProvider;

  public PaymentSuccessViewModelFactory(Provider<InternalDiComponent> rootContainerProvider,
      Provider<CommonDependencies> commonProvider) {
    this.rootContainerProvider = rootContainerProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public PaymentSuccessViewModel get() {
    // A new view model is built on every call, with the root container and common dependencies
    // taken fresh from their providers each time.
    return newInstance(rootContainerProvider.get(), commonProvider.get());
  }

  public static PaymentSuccessViewModel newInstance(InternalDiComponent rootContainer,
      CommonDependencies common) {
    return new PaymentSuccessViewModel(rootContainer, common);
  }

  public static PaymentSuccessViewModelFactory create(
      Provider<InternalDiComponent> rootContainerProvider,
      Provider<CommonDependencies> commonProvider) {
    return new PaymentSuccessViewModelFactory(rootContainerProvider, commonProvider);
  }
}
