/*
 * Resource id constant for the touch listener layout.
 */
package ru.rustore.sdk.scoring;

public final class R$layout {
    public static final int touch_listener_layout_ts = 2131624528;
}
