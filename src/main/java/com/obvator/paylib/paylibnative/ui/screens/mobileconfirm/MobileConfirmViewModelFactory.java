/*
 * Produces MobileConfirmViewModelImpl objects that need no dependencies, so the factory has no
 * fields and create returns one shared factory.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileconfirm;

public final class MobileConfirmViewModelFactory implements dagger.internal.Factory<MobileConfirmViewModelImpl> {
    @Override
    public MobileConfirmViewModelImpl get() {
        return createViewModel();
    }

    public static MobileConfirmViewModelFactory create() {
        return InstanceHolder.getInstance();
    }

    public static MobileConfirmViewModelImpl createViewModel() {
        return new MobileConfirmViewModelImpl();
    }

    /**
     * The JVM creates instance on first access to this holder, so the shared factory is made
     * lazily and only once.
     */
    public abstract static class InstanceHolder {
        public static final MobileConfirmViewModelFactory instance = new MobileConfirmViewModelFactory();

        public static MobileConfirmViewModelFactory getInstance() {
            return instance;
        }
    }
}
