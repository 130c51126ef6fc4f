// A stand-in for the Yandex Mobile Ads SDK entry point (the SDK is not served here). There is no
// ad network behind it: initialisation completes at once, and every ad request ends in "no fill".
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private static volatile boolean locationConsent;
    private static volatile boolean userConsent;
    private static volatile boolean ageRestrictedUser;

    private MobileAds() {
    }

    /** Reports completion on the main thread, after the caller has returned. */
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setLocationConsent(boolean consent) {
        locationConsent = consent;
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setAgeRestrictedUser(boolean ageRestricted) {
        ageRestrictedUser = ageRestricted;
    }
}
