// A stand-in for the Yandex Mobile Ads banner request (see MobileAds): it only carries what the
// app puts in.
package com.yandex.mobile.ads.common;

import android.location.Location;

public final class AdRequest {
    private final Location location;

    private AdRequest(Builder builder) {
        location = builder.location;
    }

    public static final class Builder {
        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
