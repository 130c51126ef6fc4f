/*
 * Sets up and drives the premium tests. prepare() gives each test a user past the start screens
 * and a reset store answer, and install() makes the store app visible to the package manager.
 * open, next and premium start activities and wait for given texts, while call and the two status
 * helpers read JSON records from the stub server.
 */
package com.melnerel.radio.premium

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerel.radio.RadioONABCXYZActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melnerel.radio.MainScreen
import java.net.HttpURLConnection
import java.net.URL

/** A user who has been through the start (language, terms), the stub server, the store app and the premium screen. */
object Store {
    /**
     * Base of every stub-server endpoint; call appends the endpoint path to it.
     */
    const val API = "http://127.0.0.1:8089/radio_on_2021/api/"
    /**
     * A getter, so each use reads the current application rather than one captured when the object
     * first loaded.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    fun prepare() {
        MainScreen.connect()
        AppPreferences.setSelectLan(app, "en")
        AppPreferences.setAgreeTerm(app, true)
        AppPreferences.setFirstLaunchCompleted(app)
        // Because the answer is reset here to null and false, each test that buys must set its own
        // answer afterwards, as the purchase tests do.
        ru.rustore.sdk.pay.e.a().setTestStore(null, false)
    }

    /**
     * Registers a package with the store's name on Robolectric's shadow package manager, so code
     * that looks the store up finds it installed.
     */
    fun install() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "ru.rustore.store"
            applicationInfo = ApplicationInfo().apply { packageName = "ru.rustore.store" }
        })
    }

    /**
     * Runs 1000 ms of simulated time after setup before the texts are checked.
     */
    fun <T : Activity> open(type: Class<T>, vararg shows: String): T =
        Robolectric.buildActivity(type).setup().get().also { Screens.run(1000); shows(it, *shows) }

    /** Waits until the screen shows every one of [texts], and fails if it doesn't. */
    fun shows(activity: Activity, vararg texts: String) {
        val shown = Screens.waitFor(activity, *texts)
        assertTrue("${texts.toList()} in $shown", shown.containsAll(texts.toList()))
    }

    /**
     * Takes the activity [from] last started and asserts its class, so a missing intent fails the
     * assertion instead of throwing. It then builds that activity from the same intent, so the new
     * screen sees the intent's data.
     */
    fun <T : Activity> next(from: Activity, type: Class<T>, vararg shows: String): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.run(1000); shows(it, *shows) }
    }

    fun premium(vararg shows: String) = open(RadioONABCXYZActivity::class.java, *shows)

    /** The first model of an endpoint's answer (a POST when [form] is given). */
    fun call(endpoint: String, form: String? = null): JsonObject {
        val c = URL(API + endpoint).openConnection() as HttpURLConnection
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // Only the first element of the datas array is returned; an empty array throws
        // IndexOutOfBoundsException.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            .getAsJsonArray("datas")[0].asJsonObject
    }

    fun subscriptionStatus() = call("subscription/status?user_id=${AppPreferences.getUserId(app)}" +
        "&token=${AppPreferences.getUserToken(app)}")

    /**
     * The ad status is keyed by device id rather than user, so it also answers for a signed-out
     * user.
     */
    fun adStatus() = call("api/ad/status?device_id=${AppPreferences.getDeviceId(app)}")
}
