/*
 * Calls the push service's onMessageReceived directly, then reads the notifications the shadowed
 * NotificationManager holds. One test follows a posted notification's content intent to the
 * splash. The other sends a repeat, a day-old, a very early and an undated message and expects
 * none of them posted, then a new title that is.
 */
package com.melnerel.radio

import android.app.NotificationManager
import android.content.Context
import com.melnerel.radio.push.RuStorePushService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pushclient.messaging.model.Notification
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage

/** Push messages, handed to the app's push service as the RuStore push client would. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val manager = shadowOf(notifications)
    /**
     * JUnit builds a new test instance per test, so each test gets its own newly created service.
     */
    private val service = Robolectric.buildService(RuStorePushService::class.java).create().get()

    /**
     * The send time travels as epoch milliseconds in text under "timestamp" and defaults to now.
     */
    private fun push(title: String, sent: Long = System.currentTimeMillis()) =
        service.onMessageReceived(RemoteMessage(mapOf("timestamp" to sent.toString()), Notification(title, "Tonight on air")))

    @Test
    fun aPushPostsItsNotificationWhichOpensTheApp() {
        push("Morning show")
        val posted = manager.allNotifications.single()
        assertEquals("Morning show", shadowOf(posted).contentTitle)

        posted.contentIntent.send()
        assertEquals(RadioONSplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aRepeatedStaleOrUndatedPushPostsNothing() {
        push("New stations")
        // Cancelling empties the tray, so a later count of zero means the repeat was never posted,
        // not that it is still showing.
        notifications.cancelAll()
        push("New stations")
        // 25 hours before now: 25 × 60 × 60 × 1000 = 90,000,000 ms.
        push("Yesterday's news", System.currentTimeMillis() - 25 * 60 * 60 * 1000L)
        push("Before the install", 1_000L)
        // A message with no timestamp key at all.
        service.onMessageReceived(RemoteMessage(emptyMap(), Notification("Undated", "Tonight on air")))
        assertEquals(0, manager.allNotifications.size)

        push("Another story")
        assertEquals("a new text is shown at once", 1, manager.allNotifications.size)
    }
}
