// A stand-in for the Yandex Mobile Ads per-unit load config (see MobileAds): it only carries what
// the app puts in.
package com.yandex.mobile.ads.common;

import android.location.Location;

public final class AdRequestConfiguration {
    private final String adUnitId;
    private final Location location;

    private AdRequestConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        location = builder.location;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;
        private Location location;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(this);
        }
    }
}
