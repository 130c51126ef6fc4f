/*
 * Analytics event recording that pushes were skipped, with reason token_diff. Its parameters hold
 * the push token and the id of each skipped message.
 */
package ru.rustore.sdk.pushclient.pushevent;

import com.vk.push.common.analytics.BaseAnalyticsEvent;
import com.vk.push.common.messaging.RemoteMessage;
import com.vk.push.core.analytics.ExtensionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.r0;
import kotlin.collections.x;

public final class SkipPushEvent extends BaseAnalyticsEvent {
    public final List<RemoteMessage> messages;
    public final String pushToken;

    public SkipPushEvent(String pushToken, List messages) {
        super("vkcm_sdk_client_skip_push");
        this.pushToken = pushToken;
        this.messages = messages;
    }

    @Override // com.vk.push.common.analytics.BaseAnalyticsEvent
    public final Map<String, String> getParams() {
        ArrayList<String> messageIds;
        Map<String, String> map = r0.d();
        ExtensionsKt.setPushToken(map, this.pushToken);
        String token = this.pushToken;
        List<RemoteMessage> list = this.messages;
        // The list is presized from the message list and filled with each message's id in list
        // order.
        messageIds = new ArrayList<>(x.A(list, 10));
        Iterator<RemoteMessage> it = list.iterator();
        while (it.hasNext()) {
            messageIds.add(it.next().getMessageId());
        }
        // The token is passed again alongside the ids when they are added to the map.
        ExtensionsKt.setPushIds(map, token, messageIds);
        // The reason is fixed here, so every instance reports token_diff.
        map.put("reason", "token_diff");
        return r0.c(map);
    }
}
