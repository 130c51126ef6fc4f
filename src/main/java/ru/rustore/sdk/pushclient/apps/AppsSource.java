/*
 * Supplies the installed AppInfo list synchronously, and a device token and enabled flag through
 * suspending Kotlin calls that return Result.
 */
package ru.rustore.sdk.pushclient.apps;

import com.vk.push.common.AppInfo;

import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface AppsSource {
    Object getDeviceToken(Continuation<? super Result<String>> continuation);

    List<AppInfo> getApps();

    Object isEnabled(Continuation<? super Result<Boolean>> continuation);
}
