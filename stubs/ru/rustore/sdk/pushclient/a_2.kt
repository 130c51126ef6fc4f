// A stand-in for the RuStore push client (the SDK is not served here), under the shrunk names the
// app calls: a_2.a_4 is the client, a_2.b(client, context, projectId, ...) its set-up in the form
// the compiler gives a call with default arguments (the int is the mask of defaulted ones), and
// e(...) the token request. There is no push service behind it, so the token request fails.
package ru.rustore.sdk.pushclient

import android.content.Context
import ru.rustore.sdk.core.tasks.Task

class a_2 private constructor() {

    /** Asks for this device's push token: there is no push service here, so it fails. */
    fun e(key: String): Task<String> =
        Task.failed(IllegalStateException("Push service is not available"))

    companion object {
        @JvmField
        val a_4 = a_2()

        @JvmStatic
        fun b(
            client: a_2,
            context: Context,
            projectId: String,
            option1: Any?,
            option2: Any?,
            option3: Any?,
            flag: Boolean,
            option4: Any?,
            defaultsMask: Int,
            marker: Any?
        ) {
        }
    }
}
