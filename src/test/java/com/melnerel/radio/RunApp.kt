package com.melnerel.radio

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.RadioStubServer

/**
 * The start command (see README): the stub server, then the app from the manifest's launcher activity, left to run on
 * its own; each screen it reaches is written to target/screens (its texts and a PNG).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        // Started before the first activity, so the app's first requests find it.
        RadioStubServer.start()
        Screens.prepare()
        val app = RuntimeEnvironment.getApplication()
        // the cover-art search goes to the stub server too
        com.melnerel.radio.setting.AppPreferences.writePreference(app, "url_itunes_search", "http://127.0.0.1:8089/search")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        // At most six screens: a screen that keeps starting another would otherwise never end the
        // loop.
        while (intent != null && step < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // 10 s of looper time lets each screen load and move on by itself.
            Screens.run(10_000)
            // Numbered in order of arrival, so the saved files sort as the screens were reached:
            // 0-..., 1-...
            val name = "${step++}-${type.simpleName}"
            Screens.save(activity, name)
            println("$name: ${Screens.texts(activity)}")
            // Null when the screen started nothing, which ends the run.
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
