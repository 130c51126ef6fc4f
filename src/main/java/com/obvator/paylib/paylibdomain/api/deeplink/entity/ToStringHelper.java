package com.obvator.paylib.paylibdomain.api.deeplink.entity;

/**
 * Finishes a toString() text: appends the last value and the closing character.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    /**
     * The boolean appends as "true" or "false": "X(a=1, b=" with true and ')' gives "X(a=1,
     * b=true)". The builder itself is changed too.
     */
    public static String appendAndClose(StringBuilder builder, boolean value, char close) {
        return builder.append(value).append(close).toString();
    }
}
