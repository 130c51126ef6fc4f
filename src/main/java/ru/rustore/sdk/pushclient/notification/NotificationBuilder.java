/*
 * Builds an Android Notification from a title, body, image, icon resource, color, click action and
 * its type, channel id, notification id and analytics payload.
 */
package ru.rustore.sdk.pushclient.notification;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.vk.push.common.messaging.ClickActionType;
import com.vk.push.common.messaging.NotificationAnalyticsPayload;

public interface NotificationBuilder {
    Notification build(String title, String body, Bitmap image, @DrawableRes int iconRes, @ColorInt Integer color, String clickAction, ClickActionType clickActionType, String channelId, int notificationId, NotificationAnalyticsPayload analyticsPayload);
}
