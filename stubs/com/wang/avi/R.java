// A stand-in for the R of the AVLoadingIndicatorView library (com.wang.avi, not served here): its one string that the
// app reads, app_name, which the app's own app_name overrides in a merged build, so it is the app's id.
package com.wang.avi;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = com.melnerel.radio.R.string.app_name;
    }
}
