/*
 * Passes pairs of integers to a settable static callback and does nothing while none is set.
 */
package ru.rustore.sdk.metrics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetricsReporter {
    public static Function2<? super Integer, ? super Integer, Unit> callback;
    public static final MetricsReporter INSTANCE = new MetricsReporter();

    public final void reportEvent(int first, int second) {
        // Reads the field once, so if another thread sets it to null between the check and the
        // call, no NullPointerException follows.
        Function2 currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.invoke(first, second);
        }
    }

}
