/*
 * Acts as a ServiceConnection to a bound user service: once connected, it requests user data for
 * applicationId and answers through one of two callbacks. Success wraps the returned Bundle in
 * UserProfile; service error codes, exceptions thrown while making the request, and disconnection
 * all go to onError as a RuStoreException.
 */
package ru.rustore.sdk.user.profile

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreUserUnauthorizedException
import ru.rustore.sdk.user.profile.model.UserProfile
import ru.vk.store.provider.user.UserDataListener
import ru.vk.store.provider.user.UserService

@Suppress("unused")
internal class UserProfileConnection(
    private val applicationId: String,
    private val onSuccess: (UserProfile) -> Unit,
    private val onError: (RuStoreException) -> Unit
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        try {
            val userService = UserService.Stub.asInterface(service)
            userService.getUserData(
                applicationId,
                object : UserDataListener.Stub() {
                    override fun onUserDataReceived(userData: Bundle) {
                        onSuccess.invoke(UserProfile(userData))
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        onError.invoke(buildException(errorCode, errorMessage))
                    }
                }
            )
        } catch (e: Exception) {
            // A null exception message becomes an empty string here.
            onError.invoke(RuStoreException(e.message.orEmpty()))
        }
    }

    /**
     * Code 1001 maps to the unauthorized-user exception and drops the message; any other code
     * keeps the message, or an empty one if it is null.
     */
    private fun buildException(errorCode: Int, errorMessage: String?): RuStoreException = when (errorCode) {
        1001 -> RuStoreUserUnauthorizedException()
        else -> RuStoreException(errorMessage.orEmpty())
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError.invoke(RuStoreException("onServiceDisconnected"))
    }
}
