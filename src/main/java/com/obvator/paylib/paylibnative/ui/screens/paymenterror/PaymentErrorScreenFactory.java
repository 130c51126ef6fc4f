/*
 * Creates PaymentErrorPresenter objects from a root DI component and common dependencies, the same
 * two inputs the other screen factories take. The providers are stored untouched until get, which
 * resolves both and delegates to newInstance.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymenterror;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class PaymentErrorScreenFactory implements dagger.internal.Factory<PaymentErrorPresenter> {
    public final javax.inject.Provider<InternalDiComponent> rootContainerProvider;

    public final javax.inject.Provider<CommonDependencies> commonProvider;

    public PaymentErrorScreenFactory(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
    }

    /**
     * Each call builds a separate presenter and consults both providers again, the root container
     * first.
     */
    @Override
    public PaymentErrorPresenter get() {
        return newInstance((InternalDiComponent) rootContainerProvider.get(),
                      (CommonDependencies) commonProvider.get());
    }

    public static PaymentErrorPresenter newInstance(InternalDiComponent rootContainer,
            CommonDependencies common) {
        return new PaymentErrorPresenter(rootContainer, common);
    }

    public static PaymentErrorScreenFactory create(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        return new PaymentErrorScreenFactory(rootContainerProvider, commonProvider);
    }
}
