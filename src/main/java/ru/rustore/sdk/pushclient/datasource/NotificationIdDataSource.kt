/*
 * Stores the key of the last clicked notification in the given FileDataStore so that a repeated
 * click can be detected. NotificationIdData turns to and from JSON under one field, and its
 * companion deserializer rebuilds it. compareAndSetLastClickedNotificationId reads the stored
 * record first and then overwrites it.
 */
package ru.rustore.sdk.pushclient.datasource

import com.vk.push.core.filedatastore.FileDataStore
import com.vk.push.core.filedatastore.JsonDeserializer
import com.vk.push.core.filedatastore.JsonSerializer
import org.json.JSONObject

/**
 * Класс работы с идентификатором нажатого пользователем уведомления.
 * Его основное предназначение - хранение идентификатора последнего нажатого пользователем
 * уведомления.
 * Ответственность по сохранению/чтению идентификатора нажатого пользователем уведомления
 * выполняется через соответствующие методы.
 * Реализация не потоко-безопасна, думайте о синхронизации сами.
 */
class NotificationIdDataSource(storage: FileDataStore<NotificationIdData>) {
    private val dataStore = storage

    /**
     * Returns true unless the stored key equals the new one. For example, stored 7 and new 7 gives
     * false, while stored 7 and new 8, or no record at all, gives true. The write happens in every
     * case, and its result is not checked.
     */
    suspend fun compareAndSetLastClickedNotificationId(notificationIdKey: Int): Boolean {
        val previous = dataStore.read()
        dataStore.write(NotificationIdData(notificationIdKey))
        return !(previous != null && previous.notificationIdKey == notificationIdKey)
    }

    class NotificationIdData(val notificationIdKey: Int) : JsonSerializer {

        class NotificationIdDataDeserializer : JsonDeserializer {
            override fun JSONObject.fromJson(): Any =
                NotificationIdData(optInt("notification_id_key"))
        }

        override fun toJson(): JSONObject =
            JSONObject()
                .put("notification_id_key", notificationIdKey)

        override fun toString(): String =
            "NotificationIdData(notificationIdKey=$notificationIdKey)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other is NotificationIdData)) {
                return notificationIdKey == other.notificationIdKey
            }
            return false
        }

        override fun hashCode(): Int {
            return notificationIdKey
        }

        companion object {
            val deserializer = NotificationIdDataDeserializer()
        }
    }
}
