/*
 * Suspending store for push settings and the client id: load and save settings, update them for a
 * client id value, register a ClientId with its value to get back settings, and save a bare client
 * id value.
 */
package ru.rustore.sdk.pushclient.push;

import com.vk.push.common.clientid.ClientId;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.rustore.sdk.pushclient.settings.PushSettings;

public interface ClientIdStore {
    Object loadSettings(Continuation<? super PushSettings> continuation);

    Object registerClientId(String clientIdValue, ClientId clientId, Continuation<? super Result<PushSettings>> continuation);

    Object saveClientId(String clientIdValue, Continuation<? super Result<Unit>> continuation);

    Object saveSettings(SaveSettingsContinuation continuation);

    Object updateSettings(String clientIdValue, UpdateSettingsContinuation continuation);
}
