/*
 * Dagger factory that creates a new CardSavingViewModel on every get() call. It passes an
 * InternalDiComponent and a CommonDependencies, each read from its own provider at that moment.
 */
package com.obvator.paylib.paylibnative.ui.screens.cardsaving;

import com.obvator.paylib.paylibnative.ui.common.CommonDependencies;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.InternalDiComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardSavingViewModelFactory implements Factory {
    public final Provider commonDependenciesProvider;
    /**
     * Despite its name, this provider must yield an InternalDiComponent, because get() casts its
     * result to that type.
     */
    public final Provider rootContainerProvider;

    /**
     * The root-container provider comes first. This order must match create() and newInstance.
     */
    public CardSavingViewModelFactory(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        this.rootContainerProvider = rootContainerProvider;
        this.commonDependenciesProvider = commonDependenciesProvider;
    }

    public static CardSavingViewModel newInstance(InternalDiComponent internalDiComponent, CommonDependencies commonDependencies) {
        return new CardSavingViewModel(internalDiComponent, commonDependencies);
    }

    public static CardSavingViewModelFactory create(Provider rootContainerProvider, Provider commonDependenciesProvider) {
        return new CardSavingViewModelFactory(rootContainerProvider, commonDependenciesProvider);
    }

    @Override
    public CardSavingViewModel get() {
        // Both providers are read anew on every call. A provider of the wrong type makes the cast
        // throw ClassCastException, and no view model is built.
        return newInstance((InternalDiComponent) this.rootContainerProvider.get(), (CommonDependencies) this.commonDependenciesProvider.get());
    }
}
