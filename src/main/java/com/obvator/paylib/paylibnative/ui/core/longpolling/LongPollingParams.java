package com.obvator.paylib.paylibnative.ui.core.longpolling;

/**
 * The three numbers that LongPollingParser reads from a comma-separated string, in their order.
 */
public final class LongPollingParams {
    public final long first;
    public final long second;
    public final int third;

    /**
     * The values are stored as given, with no range or sign check.
     */
    public LongPollingParams(long first, long second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
