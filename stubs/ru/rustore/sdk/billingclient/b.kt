// A stand-in for the RuStore billing client factory (the SDK is not served here), under the
// shrunk names the app calls: b.b(b.a, context, consoleApplicationId, deeplinkScheme, ...) in the
// form the compiler gives a call with default arguments (the int is the mask of defaulted ones).
package ru.rustore.sdk.billingclient

import android.content.Context

class b private constructor() {
    companion object {
        @JvmField
        val a = b()

        @JvmStatic
        fun b(
            factory: b,
            context: Context,
            consoleApplicationId: String,
            deeplinkScheme: String,
            option1: Any?,
            option2: Any?,
            debugLogs: Boolean,
            option3: Any?,
            defaultsMask: Int,
            marker: Any?
        ): ru.rustore.sdk.billingclient.a = ru.rustore.sdk.billingclient.a()
    }
}
