/*
 * Source of Observable streams configured by a backpressure strategy; DefaultImpls provides the
 * Kotlin default-argument path for observe.
 */
package ru.rustore.sdk.reactive.subject;

import ru.rustore.sdk.reactive.observable.Observable;

public interface Publisher<T> {
    Observable<T> observe(ru.rustore.sdk.reactive.backpressure.BackpressureStrategy backpressureStrategy);

    public static final class DefaultImpls {
        /**
         * Bit 0 of mask marks the strategy argument as omitted, and a non-null superCall is
         * rejected. For example, mask 1 replaces whatever strategy was passed, while mask 0
         * forwards it unchanged.
         */
        public static Observable observe$default(Publisher publisher, ru.rustore.sdk.reactive.backpressure.BackpressureStrategy backpressureStrategy, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: observe");
            }
            // Without an explicit strategy a bounded buffer of 128 is used.
            if ((mask & 1) != 0) {
                backpressureStrategy = new ru.rustore.sdk.reactive.backpressure.BackpressureStrategy.BoundedBuffer(128);
            }
            return publisher.observe(backpressureStrategy);
        }
    }
}
