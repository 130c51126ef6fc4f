/*
 * Receives push messages, filters them and shows the survivors as a notification.
 * onMessageReceived first needs a numeric timestamp from parseTimestamp. It drops messages sent
 * before the stored first-install time or more than 24 hours old. It then needs a non-empty title
 * and body and uses isDuplicate to drop a repeat of the last accepted text. Accepted messages
 * update the companion fields and go to showNotification, which either posts at once or lets
 * BigPictureTarget post when the image load ends.
 */
package com.melnerel.radio.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melnerel.radio.R
import com.melnerel.radio.RadioONSplashActivity
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.LogUtils
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService

class RuStorePushService : RuStoreMessagingService() {

    /**
     * The last accepted message is held in fields shared by every instance in the process. They
     * start empty, and empty titles are rejected earlier, so the first message can never match.
     */
    companion object {
        @JvmField
        var lastTitle = ""
        @JvmField
        var lastBody = ""
        @JvmField
        var lastPushTime = 0L
    }

    class BigPictureTarget(
        private val builder: NotificationCompat.Builder,
        private val manager: NotificationManager
    ) : CustomTarget<Bitmap>() {
        /**
         * The same bitmap fills both the collapsed large icon and the expanded picture. It then
         * posts under id 0, like the direct path, so it replaces any earlier push notification.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            builder.setLargeIcon(resource)
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
            manager.notify(0, builder.build())
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Posts the plain notification without the picture when the image cannot be loaded.
            manager.notify(0, builder.build())
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            manager.notify(0, builder.build())
        }
    }


    override fun onMessageReceived(message: RemoteMessage) {
        try {
            val ctx = applicationContext
            val data = message.data
            val now = System.currentTimeMillis()
            
            // Фильтр 1: дата первого запуска
            val prefs = ctx.getSharedPreferences(ctx.packageName + "_preferences", MODE_PRIVATE)
            // A value of 0 means no install time was stored, which turns off the before-install
            // check.
            val firstInstallTime = prefs.getLong("first_install_time", 0L)
            
            // Push без таймштампа не показывается
            val timestamp = parseTimestamp(data) ?: return

            // Отправлен до установки приложения или слишком старый push (> 24 часов)
            if ((firstInstallTime > 0 && timestamp < firstInstallTime) || now - timestamp > 24 * 60 * 60 * 1000) {
                // For example, with now = 100,000,000 and ts = 13,599,999, the gap of 86,400,001
                // ms exceeds 24*60*60*1000 = 86,400,000, so the message is dropped.
                LogUtils.logInfo("RuStorePush", "Push filtered by timestamp: ts=$timestamp fi=$firstInstallTime")
                return
            }

            // Фильтр 2: Дедупликация (одинаковый текст в течение 30 секунд)
            val notification = message.notification ?: return
            val title = notification.title
            val body = notification.body
            
            // A blank title or body stops processing before the dedup state is touched.
            if (title.isNullOrEmpty() || body.isNullOrEmpty()) return

            if (isDuplicate(title, body, now)) {
                LogUtils.logInfo("RuStorePush", "Push filtered as duplicate in 30s window")
                return
            }

            // State changes only after every filter passes, so the 30-second window runs from the
            // last message actually shown.
            lastTitle = title
            lastBody = body
            lastPushTime = now

            val image = notification.imageUrl
            showNotification(ctx, title, body, image)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parseTimestamp(data: Map<String, String>): Long? {
        // Ищем таймштамп по таким полям данных push
        val keys = listOf("timestamp", "sent_time", "time", "ts", "push_time")
        for (key in keys) {
            // Keys are tried in list order, and the first value that parses as a Long wins. For
            // example, time="abc" and ts="123" gives 123.
            data[key]?.toLongOrNull()?.let { return it }
        }
        return null
    }

    fun isDuplicate(title: String, body: String, currentTime: Long): Boolean {
        // The comparison is strictly less than, so a repeat arriving exactly 30,000 ms later is
        // shown.
        return title == lastTitle && body == lastBody && (currentTime - lastPushTime < 30000)
    }

    fun showNotification(ctx: Context, title: String, body: String, imgUri: Uri?) {
        try {
            val intent = Intent(ctx, RadioONSplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_IMMUTABLE is added only when the helper reports Android S or later.
            val flags = PendingIntent.FLAG_ONE_SHOT or 
                if (AndroidUtils2.isSOrLater()) PendingIntent.FLAG_IMMUTABLE else 0
            
            val pendingIntent = PendingIntent.getActivity(ctx, 0, intent, flags)
            
            val channelId = ctx.getString(R.string.notification_channel_news)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
            
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This runs on every post. Creating a channel whose id already exists keeps the
            // settings the user has changed.
            val channel = NotificationChannel(channelId, ctx.packageName + "_CHANNEL2", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            
            // A URI whose string form is empty takes the plain path.
            if (imgUri != null && !TextUtils.isEmpty(imgUri.toString())) {
                // Glide is bound to the application context, so the load follows the app lifecycle
                // and not the service's.
                Glide.with(ctx.applicationContext).asBitmap().load(imgUri).into(BigPictureTarget(builder, notificationManager))
            } else {
                notificationManager.notify(0, builder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
