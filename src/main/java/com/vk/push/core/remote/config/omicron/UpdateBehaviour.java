package com.vk.push.core.remote.config.omicron;

/**
 * Selects the loader in createBehaviour. Any value except WAIT_FOR_ACTUAL and CACHE_ONLY gets the
 * DEFAULT loader.
 */
public enum UpdateBehaviour {

    /**
     * Waits up to the configured timeout for actual config during initialization.
     * Falls back to cached config if the actual one is not available in time.
     */
    WAIT_FOR_ACTUAL,

    /**
     * Uses only cached config during initialization.
     * Fastest option but may use outdated config.
     */
    CACHE_ONLY,

    /**
     * Uses cached config during initialization and updates it if needed.
     * Updates happen asynchronously and do not block initialization.
     */
    DEFAULT

}
