/*
 * Keeps whether SDK test mode is enabled in the given FileDataStore and reports when it changes.
 * SdkModeData turns to and from a JSON object with one field, and the companion deserializer
 * rebuilds it. isTestModeChanged reads the old record before it writes the new one.
 */
package ru.rustore.sdk.pushclient.datasource

import com.vk.push.core.filedatastore.FileDataStore
import com.vk.push.core.filedatastore.JsonDeserializer
import com.vk.push.core.filedatastore.JsonSerializer
import org.json.JSONObject

class ClientSdkModeDataStore(storage: FileDataStore<SdkModeData>) {
    private val dataStore = storage

    /**
     * Сохраняет новый режим и возвращает true, если он отличается от сохранённого ранее
     * и запись прошла успешно.
     */
    suspend fun isTestModeChanged(testModeEnabled: Boolean): Boolean {
        val previous = dataStore.read()
        // A missing record counts as test mode off. So on the first call, false reports no change,
        // and true reports a change if the write succeeds.
        val previousTestModeEnabled = previous?.testModeEnabled ?: false
        val saved = dataStore.write(SdkModeData(testModeEnabled))
        return previousTestModeEnabled != testModeEnabled && saved
    }

    class SdkModeData(val testModeEnabled: Boolean) : JsonSerializer {
        class SdkModeDataDeserializer : JsonDeserializer {
            override fun JSONObject.fromJson(): Any =
                SdkModeData(optBoolean("test_mode_enabled"))
        }

        override fun toJson(): JSONObject =
            JSONObject()
                .put("test_mode_enabled", testModeEnabled)

        override fun toString(): String =
            "SdkModeData(testModeEnabled=$testModeEnabled)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other is SdkModeData)) {
                return testModeEnabled == other.testModeEnabled
            }
            return false
        }

        override fun hashCode(): Int {
            return if (testModeEnabled) 1 else 0
        }

        companion object {
            val deserializer = SdkModeDataDeserializer()
        }
    }
}
