// A stand-in for the RuStore push message (the SDK is not served here): its data pairs and its
// optional notification part.
package ru.rustore.sdk.pushclient.messaging.model

class RemoteMessage(
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null
)
