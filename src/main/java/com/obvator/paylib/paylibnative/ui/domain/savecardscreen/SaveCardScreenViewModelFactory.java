/*
 * Dagger factory that creates a new SaveCardScreenViewModel on every get() call. Its only input is
 * a PaylibLoggerFactory taken from the stored provider.
 */
package com.obvator.paylib.paylibnative.ui.domain.savecardscreen;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveCardScreenViewModelFactory implements Factory {
    public final Provider loggerFactoryProvider;

    public SaveCardScreenViewModelFactory(Provider loggerFactoryProvider) {
        this.loggerFactoryProvider = loggerFactoryProvider;
    }

    /**
     * Builds the view model from a logger factory the caller already holds, bypassing the
     * provider.
     */
    public static SaveCardScreenViewModel newInstance(PaylibLoggerFactory paylibLoggerFactory) {
        return new SaveCardScreenViewModel(paylibLoggerFactory);
    }

    public static SaveCardScreenViewModelFactory create(Provider loggerFactoryProvider) {
        return new SaveCardScreenViewModelFactory(loggerFactoryProvider);
    }

    @Override
    public SaveCardScreenViewModel get() {
        // The provider is read on each call, not cached, and the raw result is cast to
        // PaylibLoggerFactory.
        return newInstance((PaylibLoggerFactory) this.loggerFactoryProvider.get());
    }
}
