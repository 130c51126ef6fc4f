/*
 * Declares a config source: call init() first, then read data, request updates or clear.
 */
package com.vk.push.core.remote.config.omicron;

import androidx.annotation.NonNull;

interface OmicronConfigSource {

    @NonNull
    Data getData();

    @NonNull
    Data getCachedData();

    void clearData();

    void init();

    void requestUpdate();

}
