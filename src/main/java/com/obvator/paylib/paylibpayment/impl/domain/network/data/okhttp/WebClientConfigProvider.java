package com.obvator.paylib.paylibpayment.impl.domain.network.data.okhttp;

import com.obvator.paylib.paylibnetwork.api.domain.client.WebClientConfig;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Builds the WebClientConfig handed to the web client factory.
 */
public final class WebClientConfigProvider {
    public final WebClientConfig createConfig(boolean isSslDisabled) {
        // Only pass client options when SSL has to be disabled; otherwise the defaults apply
        Map<String, String> options;
        if (isSslDisabled) {
            options = MapsKt.mapOf(TuplesKt.to("disableSsl", "true"));
        } else {
            options = null;
        }
        // options is null when SSL stays enabled, so WebClientConfig must accept null.
        return new WebClientConfig(options);
    }
}
