// A stand-in for the Yandex Mobile Ads SDK entry point (the SDK is not served here). There is no
// ad network behind it: initialisation completes at once, and every ad request ends in "no fill",
// unless a test's own call to setTestFill (no app code calls it) lets the requests fill. It keeps
// a list of the requests made, for tests to read.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MobileAds {
    private static volatile boolean locationConsent;
    private static volatile boolean userConsent;
    private static volatile boolean ageRestrictedUser;
    private static volatile boolean testFill;
    private static final List<String> requests = new CopyOnWriteArrayList<>();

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

    /** For tests only: with true, the ad requests made from now on fill (false: "no fill"). */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** The ad requests made so far, as "banner:", "interstitial:" or "rewarded:" and the ad unit id. */
    public static List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Records an ad request of the stand-in's loaders and tells whether it fills. */
    public static boolean request(String kind, String adUnitId) {
        requests.add(kind + ":" + adUnitId);
        return testFill;
    }
}
