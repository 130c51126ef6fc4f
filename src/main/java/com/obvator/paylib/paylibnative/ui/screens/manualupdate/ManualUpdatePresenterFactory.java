/*
 * Builds ManualUpdatePresenter instances for dependency injection from a root container provider
 * and a common dependencies provider. create and the constructor only store the providers. get()
 * resolves both on each call and hands them to newInstance.
 */
package com.obvator.paylib.paylibnative.ui.screens.manualupdate;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

public final class ManualUpdatePresenterFactory implements dagger.internal.Factory {
    public final javax.inject.Provider rootContainerProvider;
    public final javax.inject.Provider commonProvider;
    @Override
    public ManualUpdatePresenter get() {
        // No logger factory is passed here, unlike the deep-link result and invoice presenter
        // factories. Each call builds a new presenter from freshly resolved providers.
        return newInstance((InternalDiComponent) rootContainerProvider.get(), (CommonDependencies) commonProvider.get());
    }

    public static ManualUpdatePresenter newInstance(InternalDiComponent rootContainer, CommonDependencies common) {
        return new ManualUpdatePresenter(rootContainer, common);
    }

    public static ManualUpdatePresenterFactory create(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider) {
        return new ManualUpdatePresenterFactory(rootContainerProvider, commonProvider);
    }

    public ManualUpdatePresenterFactory(javax.inject.Provider rootContainerProvider, javax.inject.Provider commonProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonProvider = commonProvider;
    }

}
