/*
 * Stateless Dagger factory that hands out RootContainer instances obtained from
 * RootContainerModule.Companion. create() always returns one shared factory object.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RootContainerFactory implements Factory {

    /**
     * The JVM sets INSTANCE once, when InstanceHolder is first used, so create() never builds a
     * second factory.
     */
    public static abstract class InstanceHolder {
        public static final RootContainerFactory INSTANCE = new RootContainerFactory();

        public static RootContainerFactory getInstance() {
            return INSTANCE;
        }
    }

    public static RootContainerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static RootContainer provideRootContainer() {
        // The factory keeps no container of its own. Every call goes back to the module and passes
        // the result through Preconditions.e before returning it.
        return Preconditions.e(RootContainerModule.Companion.provideRootContainer());
    }

    @Override
    public RootContainer get() {
        return provideRootContainer();
    }
}
