/*
 * Backpressure choices as nested implementations: an unbounded buffer and a bounded buffer with a
 * fixed capacity.
 */
package ru.rustore.sdk.reactive.backpressure;

public interface BackpressureStrategy {
    final class UnboundedBuffer implements ru.rustore.sdk.reactive.backpressure.BackpressureStrategy {
        // An unbounded buffer has no capacity.
        public final int getBufferSize() {
            throw null;
        }
    }

    public static final class BoundedBuffer implements ru.rustore.sdk.reactive.backpressure.BackpressureStrategy {
        public final int capacity;

        /**
         * The capacity is stored as given, with no range check.
         */
        public BoundedBuffer(int capacity) {
            this.capacity = capacity;
        }

        public final int getCapacity() {
            return this.capacity;
        }
    }
}
