/*
 * Supplies CertificatePinningConfig for dependency injection through one shared factory obtained
 * from create(). Every get() builds a new config object, so each caller gets its own pin table,
 * with the host pattern recomputed from HostNames.
 */
package com.obvator.paylib.paylibnetwork.impl.domain.certificatepinning;

import dagger.internal.Factory;

public final class CertificatePinningConfigFactory implements Factory {
    public static CertificatePinningConfigFactory create() {
        return SingletonHolder.getInstance();
    }

    public static CertificatePinningConfig createConfig() {
        return new CertificatePinningConfig();
    }

    @Override
    public CertificatePinningConfig get() {
        return createConfig();
    }

    public abstract static class SingletonHolder {
        public static final CertificatePinningConfigFactory INSTANCE = new CertificatePinningConfigFactory();

        public static CertificatePinningConfigFactory getInstance() {
            return INSTANCE;
        }
    }
}
