/*
 * Analytics event with a fixed name and parameters taken from s0.j, with no fields of its own.
 */
package ru.rustore.sdk.pushclient.masterevent;

import com.vk.push.common.analytics.BaseAnalyticsEvent;

import java.util.Map;

import kotlin.collections.s0;

public final class UpdateMasterEvent extends BaseAnalyticsEvent {
    public UpdateMasterEvent() {
        super("vkcm_sdk_client_update_master");
    }

    @Override // com.vk.push.common.analytics.BaseAnalyticsEvent
    public final Map<String, String> getParams() {
        return s0.j();
    }
}
