package com.melnerel.radio.baselibs.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.mobile.ads.common.MobileAds;

/**
 * The user's ad consents (personalised ads, location, age restriction). They are kept in the
 * "{package}_preferences" file, which the ad settings dialog also reads, and handed to the Yandex
 * ads SDK: at once when it is initialised, otherwise as soon as it is.
 */
public final class ConsentManager {

    /**
     * The ad settings dialog reads the same keys from the same file; renaming one orphans the
     * stored consent.
     */
    private static final String KEY_USER_CONSENT = "yandex_preference_user_consent";
    private static final String KEY_LOCATION_CONSENT = "yandex_preference_location_consent";
    private static final String KEY_AGE_RESTRICTED = "yandex_preference_age_restricted_user";

    public static final ConsentManager instance = new ConsentManager();

    /**
     * Volatile, so a change made on one thread is seen by consent calls on another.
     */
    private volatile boolean sdkInitialized;
    private String privacyPolicyUrl;

    private ConsentManager() {
    }

    public static ConsentManager getInstance() {
        return instance;
    }

    /**
     * The manager that holds consents given before the SDK is ready; they are applied in
     * onSdkInitialized.
     */
    public static ConsentManager getPendingConsents() {
        // The same singleton: pending and applied consents share one store, the preferences file.
        return instance;
    }

    /**
     * Called once the ads SDK has started: hands it every stored consent.
     */
    public static void onSdkInitialized(Context context) {
        // The flag is set first, so a setter running at the same time either applies its own value
        // or has stored it before the stored values are read.
        instance.sdkInitialized = true;
        instance.applyStoredConsents(context);
    }

    /**
     * Hands the SDK the consents the user has given in the ad settings; what was never set counts
     * as not given.
     */
    public static void requestConsent(Context context) {
        // Before the SDK starts this does nothing; onSdkInitialized hands over the same values
        // later.
        if (instance.sdkInitialized) {
            instance.applyStoredConsents(context);
        }
    }

    public void setPrivacyPolicyUrl(String url) {
        privacyPolicyUrl = url;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setUserConsent(Context context, boolean consent) {
        // Stored even while the SDK is not up, so onSdkInitialized can apply it later.
        prefs(context).edit().putBoolean(KEY_USER_CONSENT, consent).apply();
        if (sdkInitialized) {
            MobileAds.setUserConsent(consent);
        }
    }

    public void setLocationConsent(Context context, boolean consent) {
        prefs(context).edit().putBoolean(KEY_LOCATION_CONSENT, consent).apply();
        if (sdkInitialized) {
            MobileAds.setLocationConsent(consent);
        }
    }

    public void setAgeRestricted(Context context, boolean ageRestricted) {
        prefs(context).edit().putBoolean(KEY_AGE_RESTRICTED, ageRestricted).apply();
        if (sdkInitialized) {
            MobileAds.setAgeRestrictedUser(ageRestricted);
        }
    }

    private void applyStoredConsents(Context context) {
        SharedPreferences prefs = prefs(context);
        // Defaults of false: a consent never given counts as refused.
        MobileAds.setUserConsent(prefs.getBoolean(KEY_USER_CONSENT, false));
        MobileAds.setLocationConsent(prefs.getBoolean(KEY_LOCATION_CONSENT, false));
        MobileAds.setAgeRestrictedUser(prefs.getBoolean(KEY_AGE_RESTRICTED, false));
    }

    private static SharedPreferences prefs(Context context) {
        // This is the name Android's default shared preferences use, so preference screens built
        // on them share these keys.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
