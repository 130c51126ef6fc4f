/*
 * Empty final class with no fields or methods.
 */
package ru.rustore.sdk.metrics.internal;

public final class MetricsStoreStub {
}
