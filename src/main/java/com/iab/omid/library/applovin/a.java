package com.iab.omid.library.applovin;

/**
 * The library's logging switch that utils.d reads: off unless set, so only exceptions are logged.
 */
public final class a {
    /**
     * A mutable static flag, so setting it once changes every later log call.
     */
    public static boolean a = false;
}
