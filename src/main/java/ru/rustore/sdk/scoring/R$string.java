/*
 * Resource id constant for the app name string.
 */
package ru.rustore.sdk.scoring;

public final class R$string {
    public static final int app_name = 2132017217;
}
