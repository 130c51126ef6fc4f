/*
 * Supplies StringMatcher instances as method references to static predicates, used to decide which
 * strings a configuration key accepts.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

public class ConfigurationValidators {
    @NonNull
    public static StringMatcher anyValue() {
        return ConfigurationValidators::alwaysValid;
    }

    public static boolean alwaysValid(String value) {
        return true;
    }

    @NonNull
    public static StringMatcher enabledOrDisabled() {
        return ConfigurationValidators::isEnabledOrDisabled;
    }

    /**
     * The match is exact and case-sensitive: "enabled" and "disabled" pass, while "Enabled" fails.
     */
    public static boolean isEnabledOrDisabled(String value) {
        switch (value) {
            case "enabled":
            case "disabled":
                return true;
            default:
                return false;
        }
    }

    @NonNull
    public static StringMatcher positiveLong() {
        return ConfigurationValidators::isPositiveLong;
    }

    /**
     * The string must parse as a non-negative int and then be above zero. "5" passes; "0", "-3"
     * and "abc" fail, the last because the parse error is caught.
     */
    public static boolean isPositiveLong(String value) {
        return isNonNegativeInt(value) && Long.parseLong(value) > 0;
    }

    @NonNull
    public static StringMatcher nonNegativeDouble() {
        return ConfigurationValidators::isNonNegativeDouble;
    }

    /**
     * Any parse failure, including null input, returns false. "0" and "0.5" pass, and "-0.1"
     * fails.
     */
    public static boolean isNonNegativeDouble(String value) {
        try {
            return Double.parseDouble(value) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNonNegativeInt(String value) {
        try {
            return Integer.parseInt(value) >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
