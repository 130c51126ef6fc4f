/*
 * IPC interactor for push token requests, namely get, update with a new token, or delete, each
 * scoped to the calling app ids and answered through an AsyncCallback.
 */
package ru.rustore.sdk.pushclient.interactor;

import com.vk.push.core.IPCInteractor;
import com.vk.push.core.base.AsyncCallback;
import com.vk.push.core.domain.model.CallingAppIds;

public interface PushTokenInteractor extends IPCInteractor {
    void deleteToken(CallingAppIds callingAppIds, AsyncCallback asyncCallback);

    void getToken(CallingAppIds callingAppIds, AsyncCallback asyncCallback);

    void updateToken(CallingAppIds callingAppIds, String token, AsyncCallback asyncCallback);
}
