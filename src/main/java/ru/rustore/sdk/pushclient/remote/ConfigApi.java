/*
 * Suspending fetch of the registration config for a project id, wrapped in a Kotlin Result.
 */
package ru.rustore.sdk.pushclient.remote;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import ru.rustore.sdk.pushclient.registration.RegistrationConfig;

public interface ConfigApi {
    Object fetchConfig(String projectId, Continuation<? super Result<RegistrationConfig>> continuation);
}
