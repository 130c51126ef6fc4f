/*
 * Suspending storage for the push token and its settings: save, get, fetch or check a token,
 * delete it, clear the store, read settings and report whether registration has happened.
 */
package ru.rustore.sdk.pushclient.token;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.rustore.sdk.pushclient.settings.PushSettings;

public interface TokenStore {
    Object checkToken(String token, Continuation<? super Boolean> continuation);

    Object clear(Continuation<? super Unit> continuation);

    Object deleteToken(Continuation<? super Unit> continuation);

    Object fetchToken(Continuation<? super String> continuation);

    Object getSettings(Continuation<? super PushSettings> continuation);

    Object getToken(Continuation<? super String> continuation);

    Object isRegistered(Continuation<? super Boolean> continuation);

    Object saveToken(String token, Continuation<? super Unit> continuation);
}
