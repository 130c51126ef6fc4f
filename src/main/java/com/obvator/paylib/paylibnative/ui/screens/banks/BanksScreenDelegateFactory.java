/*
 * Dagger factory that creates a new BanksScreenDelegate on every get() call. It passes an
 * InternalDiComponent and a CommonDependencies, each read from its own provider at that moment.
 */
package com.obvator.paylib.paylibnative.ui.screens.banks;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanksScreenDelegateFactory implements Factory {
    public final Provider commonDependenciesProvider;
    /**
     * Despite its name, this provider must yield an InternalDiComponent. get() casts its result to
     * that type.
     */
    public final Provider rootContainerProvider;

    /**
     * The root-container provider comes first. This order must match create() and the order in
     * which newInstance receives the values.
     */
    public BanksScreenDelegateFactory(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonDependenciesProvider = commonDependenciesProvider;
    }

    public static BanksScreenDelegate newInstance(InternalDiComponent internalDiComponent, CommonDependencies commonDependencies) {
        return new BanksScreenDelegate(internalDiComponent, commonDependencies);
    }

    public static BanksScreenDelegateFactory create(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        return new BanksScreenDelegateFactory(rootContainerProvider, commonDependenciesProvider);
    }

    @Override
    public BanksScreenDelegate get() {
        // Both providers are read on every call. A provider that returns another type makes this
        // cast throw ClassCastException before the delegate is built.
        return newInstance((InternalDiComponent) this.rootContainerProvider.get(), (CommonDependencies) this.commonDependenciesProvider.get());
    }
}
