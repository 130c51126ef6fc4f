/*
 * Analytics event recording that no master host was found, carrying the installed app list as its
 * only parameter.
 */
package ru.rustore.sdk.pushclient.masterevent;

import com.vk.push.common.analytics.BaseAnalyticsEvent;
import com.vk.push.core.analytics.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.r0;

public final class NoMasterHostFoundEvent extends BaseAnalyticsEvent {
    public final List<String> installedApps;

    public NoMasterHostFoundEvent(ArrayList installedApps) {
        super("vkcm_sdk_client_no_master_host_found");
        this.installedApps = installedApps;
    }

    @Override // com.vk.push.common.analytics.BaseAnalyticsEvent
    public final Map<String, String> getParams() {
        Map<String, String> map = r0.d();
        // The app list is written under the installed_apps key through ExtensionsKt.set.
        ExtensionsKt.set(map, "installed_apps", installedApps);
        return r0.c(map);
    }
}
