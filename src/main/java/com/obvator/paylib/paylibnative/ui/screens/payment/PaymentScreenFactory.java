/*
 * Creates PaymentViewModel instances from a root DI component and common dependencies, resolving
 * both through providers that are held from construction. get delegates to newInstance, which
 * invokes the view model constructor, so every request yields a new view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.payment;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class PaymentScreenFactory implements dagger.internal.Factory<PaymentViewModel> {
    public final javax.inject.Provider<InternalDiComponent> rootContainerProvider;

    public final javax.inject.Provider<CommonDependencies> commonProvider;

    public PaymentScreenFactory(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
    }

    /**
     * Both providers are called again on each request, the root container before the common
     * dependencies; nothing is cached between calls.
     */
    @Override
    public PaymentViewModel get() {
        return newInstance((InternalDiComponent) rootContainerProvider.get(),
                      (CommonDependencies) commonProvider.get());
    }

    public static PaymentViewModel newInstance(InternalDiComponent rootContainer,
            CommonDependencies common) {
        return new PaymentViewModel(rootContainer, common);
    }

    public static PaymentScreenFactory create(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        return new PaymentScreenFactory(rootContainerProvider, commonProvider);
    }
}
