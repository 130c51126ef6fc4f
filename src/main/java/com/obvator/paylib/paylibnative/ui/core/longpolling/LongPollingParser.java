/*
 * Parses a long-polling parameter string into LongPollingParams, returning null for any input that
 * does not fit.
 */
package com.obvator.paylib.paylibnative.ui.core.longpolling;

import java.util.List;

import kotlin.text.StringsKt;

public abstract class LongPollingParser {

    // Expects exactly three comma-separated numbers; returns null otherwise.
    public static final LongPollingParams parseParams(String str) {
        String trimmed;
        List parts;
        // Empty pieces are kept, so "1,2,3," has four parts and is rejected.
        if (str != null && (trimmed = StringsKt.trim((CharSequence) str).toString()) != null && (parts = StringsKt.split(trimmed, new String[]{","}, false, 0)) != null) {
            if (parts.size() != 3) {
                parts = null;
            }
            if (parts != null) {
                try {
                    // Example: " 5, 10 ,3 " yields (5, 10, 3). A third value beyond int range
                    // throws, is caught and gives null.
                    return new LongPollingParams(Long.parseLong(StringsKt.trim((CharSequence) parts.get(0)).toString()), Long.parseLong(StringsKt.trim((CharSequence) parts.get(1)).toString()), Integer.parseInt(StringsKt.trim((CharSequence) parts.get(2)).toString()));
                } catch (NumberFormatException e) {
                }
            }
        }
        return null;
    }
}
