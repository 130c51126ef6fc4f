/*
 * IPC interactor that receives a batch of remote messages for the given calling app ids and
 * reports completion through an AsyncCallback.
 */
package ru.rustore.sdk.pushclient.interactor;

import com.vk.push.common.messaging.RemoteMessage;
import com.vk.push.core.IPCInteractor;
import com.vk.push.core.base.AsyncCallback;
import com.vk.push.core.domain.model.CallingAppIds;

import java.util.List;

public interface PushMessagesInteractor extends IPCInteractor {
    void handleMessages(CallingAppIds callingAppIds, List<RemoteMessage> list, AsyncCallback asyncCallback);
}
