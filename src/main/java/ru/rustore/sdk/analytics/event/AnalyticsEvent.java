package ru.rustore.sdk.analytics.event;

/**
 * An analytics event of the RuStore SDK, known by its name.
 */
public abstract class AnalyticsEvent {
    /**
     * Each subclass supplies the event name; the base class holds no state.
     */
    public abstract String getName();
}
