/*
 * Runs the native cache and network code under Robolectric against real files in the test
 * application's data directory and against a local stub server. Settings written natively must be
 * readable by the XML fallback and the other way round, without losing entries of other types in
 * the same file. Favourites saved through MediaDataManager are read back by a new EntryCache, as
 * on the next start, and the premium invalidation deletes them. The file, JSON and HTTP helpers
 * are checked for their results on both good and bad input.
 */
package com.melnerel.radio.baselibs.cache

import android.content.Context
import com.melnerel.radio.baselibs.network.RustNetworkManager
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.RadioStubServer
import java.io.File

/** The native library radio_cache, loaded by the app's own System.loadLibrary, through the two Kotlin objects. */
@RunWith(RobolectricTestRunner::class)
class RustCacheManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val dir = context.applicationInfo.dataDir

    @Test
    fun settingsGoThroughTheLibraryIntoTheFileTheXmlFallbackReads() {
        // Both objects must have their libraries loaded, so the remaining assertions exercise the
        // native code.
        assertTrue(RustCacheManager.nativeLoaded && RustNetworkManager.isNativeLoaded())
        // The app keeps other kinds of entry in the same file (the ad settings' flags in <package>_preferences).
        assertTrue(context.getSharedPreferences("app_prefs", 0).edit().putBoolean("flag", true).putInt("n", 3).putStringSet("s", setOf("x")).commit())
        // Holds characters XML must escape, non-Latin letters, a character outside the basic plane
        // and a trailing newline, so both readers must reverse the escaping exactly.
        val text = "a<b & \"c\" ьё 🎧\n"
        assertTrue(RustCacheManager.writePrefsString(dir, "app_prefs", "k1", text))
        assertTrue(RustCacheManager.writePrefsString(dir, "app_prefs", "k2", "two"))
        assertEquals(text, RustCacheManager.readPrefsString(dir, "app_prefs", "k1", "-"))
        assertEquals("the XML fallback reads the same entry", text, RustCacheManager.readXmlPref(dir, "app_prefs", "k1", "-"))
        assertEquals("a missing key gives the default", "-", RustCacheManager.readPrefsString(dir, "app_prefs", "k3", "-"))

        // This is the reverse direction: an XML write must be seen by the native reader and must
        // not drop k2.
        RustCacheManager.writeXmlPref(dir, "app_prefs", "k3", "xml")
        assertEquals("xml", RustCacheManager.readPrefsString(dir, "app_prefs", "k3", "-"))
        assertEquals("two", RustCacheManager.readPrefsString(dir, "app_prefs", "k2", "-"))
        // parsePrefsXml gives a type and text pair for scalar entries and a set for string sets.
        val kept = RustCacheManager.parsePrefsXml(RustCacheManager.prefsFile(dir, "app_prefs"))
        assertEquals("both writes keep the other entries", listOf("boolean" to "true", "int" to "3", setOf("x")), listOf(kept["flag"], kept["n"], kept["s"]))
    }

    @Test
    fun favouritesArePersistedAndReadByTheNextStart() {
        val station = PlayableModel(42, "Radio 42", null)
        MediaDataManager.get2(context).restoreAndSaveFavorites(context)
        // Slot 5 is written to cache_5.json under the cache root.
        MediaDataManager.get2(context).putCacheValue(5, station)
        val cacheDir = MediaDataManager.get2(context).getCacheRoot(context)
        assertTrue(File(cacheDir, "cache_5.json").readText().contains("Radio 42"))

        // A new EntryCache over the same directory reads slot 5 as on the next start; register
        // gives it the list type to parse into.
        val fresh = EntryCache { cacheDir }.apply { register(5, object : com.google.gson.reflect.TypeToken<ArrayList<PlayableModel>>() {}.type) }
        fresh.load(5)
        assertEquals(listOf(42L), fresh.findEntry(5)!!.items!!.map { (it as PlayableModel).id })

        assertTrue(RustCacheManager.invalidatePremiumCache(MediaDataManager.get2(context).getStorageRoot(context)))
        assertFalse(File(cacheDir, "cache_5.json").exists())
        // An absent cache file reads as an empty JSON array.
        assertEquals("[]", RustCacheManager.readCache(cacheDir, 5))
        assertFalse("malformed JSON is not cached", RustCacheManager.writeCache(cacheDir, 6, "[{"))
    }

    @Test
    fun filesAreCreatedMovedAndDescribed() {
        val folder = File(dir, "a/b")
        assertTrue(RustCacheManager.createDirectory(folder.path) && folder.isDirectory)
        val meta = File(folder, "x.json").path
        assertTrue(RustCacheManager.writeFile(meta, "{\"artwork\":\"🎵\"}"))
        assertTrue(RustCacheManager.validateJson(RustCacheManager.readFile(meta)))
        assertFalse(RustCacheManager.validateJson("{\"artwork\":"))

        val moved = File(dir, "c/y.json").path
        // Nothing earlier in this test creates the folder c, so moveFile must make the target's
        // parent itself.
        assertTrue(RustCacheManager.moveFile(meta, moved))
        assertEquals("{\"artwork\":\"🎵\"}", File(moved).readText())
        assertFalse("the source is gone", RustCacheManager.moveFile(meta, moved))
        // A missing file reads as an empty string.
        assertEquals("", RustCacheManager.readFile(meta))

        // A single object under datas comes back wrapped in a list, with status 204 and a null msg
        // filled in.
        assertEquals("{\"status\":204,\"msg\":null,\"datas\":[{\"id\":1}]}", RustCacheManager.parseResultModel("{\"datas\":{\"id\":1}}"))
        // Input that is not an object gives the same envelope with an empty datas.
        assertEquals("{\"status\":204,\"msg\":null,\"datas\":[]}", RustCacheManager.parseResultModel("[1]"))
    }

    @Test
    fun httpCallsReachTheServerAndFailuresComeBackAsErrorObjects() {
        RadioStubServer.start()
        val api = "http://127.0.0.1:8089/radio_on_2021/api/"
        val headers = RustNetworkManager.buildHeaders(context, "key")
        // Empty query values must still pass through; the result is the response body as a string.
        val got = RustNetworkManager.httpGet(api + "getRadios?country=&offset=0&limit=2&user_id=&q=&order=0", headers, 30)
        assertTrue(got, got.startsWith("{\"status\":200"))

        val posted = RustNetworkManager.httpPostForm(api + "reportRadio", headers, "radio_id=1", 30)
        assertTrue(posted, posted.contains("\"status\":200"))
        // An unknown path and a closed port (port 1) both return a JSON text with an error field
        // instead of throwing.
        assertTrue(RustNetworkManager.httpGet("http://127.0.0.1:8089/none", headers, 30).contains("\"error\""))
        assertTrue(RustNetworkManager.httpGet("http://127.0.0.1:1/", headers, 30).contains("\"error\""))
    }
}
