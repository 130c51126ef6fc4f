/*
 * Creates MobileBViewModel instances from a root DI component and a common-dependencies object,
 * taking each from its provider at request time. get resolves both providers and delegates to
 * newInstance, and create is a static alternative to the constructor.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileb;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class MobileBScreenFactory implements dagger.internal.Factory<MobileBViewModel> {
    public final javax.inject.Provider<InternalDiComponent> rootContainerProvider;

    public final javax.inject.Provider<CommonDependencies> commonProvider;

    public MobileBScreenFactory(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
    }

    /**
     * A new view model is built on every call and nothing is cached here; the root container
     * provider is consulted before the common one.
     */
    @Override
    public MobileBViewModel get() {
        return newInstance((InternalDiComponent) rootContainerProvider.get(), (CommonDependencies) commonProvider.get());
    }

    public static MobileBViewModel newInstance(InternalDiComponent rootContainer,
            CommonDependencies common) {
        return new MobileBViewModel(rootContainer, common);
    }

    public static MobileBScreenFactory create(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        return new MobileBScreenFactory(rootContainerProvider, commonProvider);
    }
}
