// A stand-in for the Yandex Mobile Ads load error (see MobileAds); the loaders here always report
// NO_FILL.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    /** No ad to serve: the only outcome of a request in this stand-in. */
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
