/*
 * Creates MobileConfirmViewModel instances from a root DI component and common dependencies, both
 * obtained through providers that are stored at construction. get resolves the two providers and
 * delegates to newInstance, so each request produces a separate view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileconfirm;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class MobileConfirmScreenFactory implements dagger.internal.Factory<MobileConfirmViewModel> {
    public final javax.inject.Provider<InternalDiComponent> rootContainerProvider;

    public final javax.inject.Provider<CommonDependencies> commonProvider;

    public MobileConfirmScreenFactory(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
    }

    /**
     * Both providers are consulted again on every call, the root container first and then the
     * common dependencies.
     */
    @Override
    public MobileConfirmViewModel get() {
        return newInstance((InternalDiComponent) rootContainerProvider.get(),
                      (CommonDependencies) commonProvider.get());
    }

    public static MobileConfirmViewModel newInstance(InternalDiComponent rootContainer,
            CommonDependencies common) {
        return new MobileConfirmViewModel(rootContainer, common);
    }

    public static MobileConfirmScreenFactory create(javax.inject.Provider<InternalDiComponent> rootContainerProvider,
            javax.inject.Provider<CommonDependencies> commonProvider) {
        return new MobileConfirmScreenFactory(rootContainerProvider, commonProvider);
    }
}
