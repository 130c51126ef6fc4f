/*
 * Holds the SDK's process-wide settings: a fixed table of default configuration entries, generated
 * identifiers and a set of ignored data types, backed by a private SharedPreferences file.
 * initialize must run first because it assigns sPref, then loads or creates the persisted app id
 * and replays any unexpired server-sent configuration into the in-memory entries.
 * applyDynamicConfig takes a server JSON response, updates the in-memory entries at once and
 * writes the same values plus an expiry time to preferences, so a later initialize can restore
 * them.
 */
package ru.cydatia.sdk

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject
import ru.cydatia.sdk.exc.InvalidConfigurationException

internal object ConfigStore {
    /**
     * Assigned only in initialize; any method that reads or edits preferences throws
     * UninitializedPropertyAccessException if called before it.
     */
    lateinit var sPref: SharedPreferences
    @JvmStatic
    var appId: String? = null
    @JvmStatic
    var eventId: String? = null
    @JvmStatic
    var clientId: String? = null
    @JvmStatic
    var collector: DataCollector? = null
    @JvmStatic
    val sessionId: String = SessionIdGenerator.generateSessionId()
    @JvmStatic
    val ignoredData: MutableSet<Cybertonica.Type> = mutableSetOf()
    /**
     * The map itself is read-only, but updateConfig changes its entries in place through their
     * value property.
     */
    val configuration: Map<ConfigurationKey, ConfigurationEntry> = defaultConfiguration()

    @JvmStatic
    fun initialize(context: Context) {
        // Each phase is bracketed by start and stop with the same label; the order matters because
        // app id loading and config replay both read sPref.
        TimingTracker.getInstance().start("init_cfg_spref")
        sPref = context.getSharedPreferences("CybertonicaSPref", Context.MODE_PRIVATE)
        TimingTracker.getInstance().stop("init_cfg_spref")
        TimingTracker.getInstance().start("init_cfg_app_id")
        appId = loadAppId()
        TimingTracker.getInstance().stop("init_cfg_app_id")
        TimingTracker.getInstance().start("init_cfg_dyn_cfg")
        loadDynamicConfig()
        TimingTracker.getInstance().stop("init_cfg_dyn_cfg")
    }

    @JvmStatic
    fun getConfigurationValue(key: ConfigurationKey): String {
        return configuration[key]!!.value
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyDynamicConfig(data: JSONObject) {
        if (!data.has("config")) return

        try {
            // config_ttl is added to epoch milliseconds, so it counts milliseconds: with now at
            // 1,000,000 and a ttl of 60,000 the stored expiry is 1,060,000.
            val ttl = data.getLong("config_ttl")
            val currentTime = System.currentTimeMillis()
            val expiration = currentTime + ttl
            val editor = sPref.edit()
            editor.putLong("CYBERTONICA_CONFIG_EXPIRATION_T", expiration)

            val ignoredDataTypesJson = data.getJSONArray("ignored_data")
            val ignoredDataTypes = JsonUtils.jsonArrayToStringSet(ignoredDataTypesJson)
            // The ignored types are only persisted here; the in-memory ignoredData set picks them
            // up on the next initialize.
            editor.putStringSet("CYBERTONICA_IGNORED_DATA", ignoredDataTypes)

            val dynamicConfig = data.getJSONObject("config")
            val dynamicConfigKeys = dynamicConfig.keys()
            while (dynamicConfigKeys.hasNext()) {
                val key = dynamicConfigKeys.next()
                val value = dynamicConfig.getString(key)
                // valueOf throws for a name that is not a ConfigurationKey, which ends the loop in
                // the catch block.
                val configurationKey = ConfigurationKey.valueOf(key)
                updateConfig(configurationKey, value)
                editor.putString(key, value)
            }
            // Preferences are written only after every key succeeds; if any step throws, the
            // editor is discarded, but keys already passed to updateConfig keep their new
            // in-memory values.
            editor.apply()
        } catch (ex: Exception) {
            ErrorReporter.handleError("Cannot apply dynamic configuration", ex)
        }
    }

    @JvmStatic
    @Throws(InvalidConfigurationException::class)
    fun updateConfig(key: ConfigurationKey, value: String) {
        configuration[key]!!.value = value
    }

    @JvmStatic
    fun addIgnoredType(type: Cybertonica.Type) {
        ignoredData.add(type)
    }

    @JvmStatic
    fun isDebugLogEnabled(): Boolean {
        val entry = configuration[ConfigurationKey.DEBUG_LOG]
        // Only the exact string enabled turns logging on; a missing entry or any other value
        // yields false.
        return entry?.value == "enabled"
    }

    /**
     * Values are kept as strings, each paired with a checker; associateBy keys the map by entry
     * key, so a repeated key would keep the last entry.
     */
    private fun defaultConfiguration(): Map<ConfigurationKey, ConfigurationEntry> =
        mutableListOf<ConfigurationEntry>().apply {
            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_BASE_URL,
                "https://session.cybertonica.ru",
                anyValue()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_FINGERPRINT_SUFFIX,
                "/v3/fingerprint",
                anyValue()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_TRACKING_SUFFIX,
                "/v3/tracking",
                anyValue()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_LOGEVENT_SUFFIX,
                "/v2/logevent",
                anyValue()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_CONNECTION_TIMEOUT,
                "30",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SERVER_READ_TIMEOUT,
                "30",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.MAX_REQUEST_DELAY,
                "10",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.MAX_RETRIES_COUNT,
                "5",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.FINGERPRINT_MIN_INTERVAL,
                "14400",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.TRACKING_MIN_INTERVAL,
                "10",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.TRACKING_MAX_INTERVAL,
                "60",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SENSORS_INTERVAL,
                "3",
                positiveLong()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.SENSORS_ACCURACY_THRESHOLD,
                "0.01",
                nonNegativeDouble()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.LOG_SENT_DATA,
                "disabled",
                enabledOrDisabled()
            )
            )

            add(
                ConfigurationEntry(
                ConfigurationKey.DEBUG_LOG,
                "disabled",
                enabledOrDisabled()
            )
            )
        }.associateBy { it.key }

    private fun loadAppId(): String {
        // Reuses a stored non-null id; otherwise generates one and saves it with apply, which
        // writes asynchronously, keeping the id stable across launches.
        if (sPref.contains(PREF_APP_ID)) {
            sPref.getString(PREF_APP_ID, null)?.let { return it }
        }
        val appId = SessionIdGenerator.generateSessionId()
        sPref.edit().putString(PREF_APP_ID, appId).apply()
        return appId
    }

    private fun loadDynamicConfig() {
        try {
            // The default of 0 means nothing was stored, which makes the check below false; stored
            // values are replayed only while the expiry is at or after now.
            val expiration = sPref.getLong("CYBERTONICA_CONFIG_EXPIRATION_T", 0)
            val currentTime = System.currentTimeMillis()
            if (expiration >= currentTime) {
                for (field in ConfigurationKey.values().toList()) {
                    if (sPref.contains(field.name)) {
                        val value = sPref.getString(field.name, null)
                        if (value != null) {
                            updateConfig(field, value)
                        }
                    }
                }
                val ignoredDataValuesStrings = sPref.getStringSet("CYBERTONICA_IGNORED_DATA", null)
                if (ignoredDataValuesStrings != null) {
                    // A stored name that matches no Cybertonica.Type makes valueOf throw, so no
                    // ignored types are added, while config keys replayed above stay applied.
                    val ignoredDataTypesList = ignoredDataValuesStrings.map { Cybertonica.Type.valueOf(it) }
                    for (type in ignoredDataTypesList) {
                        addIgnoredType(type)
                    }
                }
            }
        } catch (ex: Exception) {
            ErrorReporter.handleError("cannot read dyn config from storage", ex)
        }
    }

    private const val PREF_APP_ID = "app_id"
}
