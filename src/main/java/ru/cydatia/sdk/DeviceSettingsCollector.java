/*
 * Reads a fixed set of Android Secure and Global system settings into one JSON object for device
 * fingerprinting. fingerprint() calls the two typed readers, which pick a ContentResolver getter
 * by SettingType and turn a missing setting into null. Because org.json's put removes a key when
 * given null, unset settings do not appear in the output at all.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Список системных настроек (фингерпринтинг устройства)
 */
public class DeviceSettingsCollector extends BaseCollector {
    public DeviceSettingsCollector(Context context) {
        super(Cybertonica.Type.DEVICE_SETTINGS, context);
    }

    /**
     * Selects which Settings getter is used and how the raw value is converted. BOOLEAN has no
     * native getter, so its value is derived from the stored string.
     */
    public enum SettingType {
        INT,
        STRING,
        FLOAT,
        BOOLEAN;
        /**
         * Returns a new array on each call, in declaration order.
         */
        public static SettingType[] all() {
            return new SettingType[]{INT, STRING, FLOAT, BOOLEAN};

        }
    }

    @Override
    public JSONObject fingerprint() throws JSONException {
        // The keys are fixed snake_case names, not the Android constant names. A null value from a
        // reader drops the key rather than storing JSON null.
        final JSONObject out = new JSONObject();

        out.put(
            "accessibility_enabled",
            getSecureSetting(Settings.Secure.ACCESSIBILITY_ENABLED, SettingType.BOOLEAN)
        );
        out.put(
            "enabled_accessibility_services",
            getSecureSetting(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SettingType.STRING)
        );
        out.put(
            "install_non_market_apps",
            getSecureSetting(Settings.Secure.INSTALL_NON_MARKET_APPS, SettingType.BOOLEAN)
        );

        out.put(
            "development_settings_enabled",
            getGlobalSetting(Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, SettingType.BOOLEAN)
        );
        out.put("http_proxy", getGlobalSetting(Settings.Global.HTTP_PROXY, SettingType.STRING));

        return out;
    }

    /**
     * Получение глобального системного параметра по имени
     * см. Settings.Global
     *
     * @param settingName Имя настройки (получить можно через константы методы класса
     * @param type Тип настройки
     * @return параметр
     */
    @Nullable
    public final Object getGlobalSetting(final String settingName, final SettingType type) {
        // INT and FLOAT use the getters without a default, which throw SettingNotFoundException
        // when the setting is absent or not numeric. That exception is caught below and mapped to
        // null.
        try {
            switch (type) {
                case INT:
                    return Settings.Global.getInt(getContext().getContentResolver(), settingName);
                case STRING:
                    return Settings.Global.getString(getContext().getContentResolver(), settingName);
                case FLOAT:
                    return Settings.Global.getFloat(getContext().getContentResolver(), settingName);
                case BOOLEAN:
                    // Reading the value as a string keeps unset apart from false. Null stays null,
                    // exactly "1" gives true, and any other text, such as "0" or "true", gives
                    // false.
                    String result = Settings.Global.getString(getContext().getContentResolver(), settingName);

                    if (result == null) return null;

                    return result.equals("1");
            }
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }

        // No current SettingType constant reaches this line, since every case returns; it is
        // needed because the switch has no default.
        return null;
    }

    /**
     * Получение системного параметра по имени
     * см. Settings.Secure
     *
     * @param settingName Имя настройки (получить можно через константы методы класса
     * @param type Тип настройки
     * @return параметр
     */
    @Nullable
    public final Object getSecureSetting(final String settingName, @NonNull final SettingType type) {
        try {
            switch (type) {
                case INT:
                    return Settings.Secure.getInt(getContext().getContentResolver(), settingName);
                case STRING:
                    return Settings.Secure.getString(getContext().getContentResolver(), settingName);
                case FLOAT:
                    return Settings.Secure.getFloat(getContext().getContentResolver(), settingName);
                case BOOLEAN:
                    String result = Settings.Secure.getString(getContext().getContentResolver(), settingName);

                    if (result == null) return null;

                    // Uses the same conversion as getGlobalSetting, but against the Secure table.
                    // For example, accessibility_enabled stored as "1" yields Boolean.TRUE, while
                    // a missing value yields null.
                    return result.equals("1");
            }
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }

        return null;
    }
}
