/*
 * Sends messages to the Android log under the tag OMIDLIB; info and error output need
 * com.iab.omid.library.applovin.a.a set and a non-empty message, but a non-null exception is
 * logged regardless.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;
import android.util.Log;

public final class d {

    public static void a(String str) {
        if (com.iab.omid.library.applovin.a.a && !TextUtils.isEmpty(str)) {
            Log.i("OMIDLIB", str);
        }
    }

    public static void a(String str, Exception exc) {
        if ((com.iab.omid.library.applovin.a.a && !TextUtils.isEmpty(str)) || exc != null) {
            Log.e("OMIDLIB", str, exc);
        }
    }

    // Debug output is suppressed; the check has no effect.
    public static void b(String str) {
        if (com.iab.omid.library.applovin.a.a) {
            TextUtils.isEmpty(str);
        }
    }
}
