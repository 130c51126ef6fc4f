/*
 * Singleton analytics event whose getName returns the constant "paySheetLoad".
 */
package ru.rustore.sdk.billingclient.impl.analytics;

import ru.rustore.sdk.analytics.event.AnalyticsEvent;

/**
 * Событие открытия шторки RuStore.
 */

public final class PaySheetLoadEvent extends AnalyticsEvent {

    /**
     * Shared instance; the class declares no instance fields.
     */
    public static final PaySheetLoadEvent INSTANCE = new PaySheetLoadEvent();
    public static final String eventName;

    static {
        eventName = "paySheetLoad";
    }

    @Override
    public final String getName() {
        return eventName;
    }
}
