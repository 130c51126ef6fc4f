// A stand-in for the notification part of a RuStore push message (the SDK is not served here).
package ru.rustore.sdk.pushclient.messaging.model

import android.net.Uri

class Notification(
    val title: String? = null,
    val body: String? = null,
    val imageUrl: Uri? = null
)
