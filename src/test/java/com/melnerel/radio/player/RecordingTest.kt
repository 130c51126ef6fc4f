/*
 * Runs one recording flow end to end against MediaStoreHost, installed first so the app's inserts
 * land in its table. The order matters: the first recording is stopped at once to check the drop
 * rule, the second runs past three seconds and must be saved. The saved row's id and display name
 * then drive every later step: finding it in the lists, playing it, sharing it and deleting it.
 */
package com.melnerel.radio.player

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import com.melnerel.radio.RadioListsTest
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.podcasts.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The full player's Record asks for the audio permission first (code 1001), whose grant starts the recording; a
 * recording under two seconds is dropped, a longer one is saved to MediaStore and shows in the recordings (search,
 * See all, Radio), where it plays, is shared as its file and is deleted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordingTest {
    @Test
    fun recordFindPlayShareAndDelete() {
        val media = MediaStoreHost.install()
        val audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val app = RuntimeEnvironment.getApplication()
        val main = PlayerHost.openFullPlayer()

        // no permission yet: it is asked for, and the grant starts the recording; a stop at once drops it
        Screens.click(main, "Record")
        // Read right after the click, so it is the request Record made.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(1001, asked.requestCode)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // The grant is set on the application and the activity's callback is called by hand; the
        // grant's start only takes effect once pump hands the resulting intent to the service.
        main.onRequestPermissionsResult(1001, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        PlayerHost.pump()
        Screens.run()
        assertTrue("the grant started a recording", PlayerHost.player(main).isRecording)
        Screens.click(main, "Record")
        PlayerHost.waitUntil(main) { !it.isRecording }
        // Two seconds of run time lets any save path finish; no row and no toast together show the
        // short recording was dropped.
        Screens.run(2000)
        assertEquals("a recording under two seconds is dropped", 0, media.query(audio, null, null, null, null).use { it.count })
        assertEquals(0, ShadowToast.shownToastCount())

        Screens.click(main, "Record")
        PlayerHost.waitUntil(main) { it.isRecording }
        val start = System.currentTimeMillis()
        // Waits on the wall clock, so the recording spans more than three real seconds, above the
        // two-second limit.
        Screens.waitUntil(main) { System.currentTimeMillis() - start > 3000 }
        Screens.save(main, "recording")
        Screens.click(main, "Record")
        PlayerHost.waitUntil(main) { !it.isRecording }
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() == "Recording saved" }
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast())
        assertFalse(PlayerHost.player(main).isRecording)
        val (id, name) = media.query(audio, arrayOf("_id", "_display_name"), null, null, null).use {
            assertEquals(1, it.count); it.moveToFirst(); it.getLong(0) to it.getString(1)
        }
        // The name is the station's name, an underscore, then a suffix, ending in ".wav".
        assertTrue(name, name.startsWith("Oldies Gold_") && name.endsWith(".wav"))
        val wav = media.file(id).readBytes()
        // Starts with "RIFF" and holds more than the 44-byte header plus 1000 bytes of audio.
        assertTrue("${wav.size} bytes", String(wav, 0, 4) == "RIFF" && wav.size > 44 + 1000)
        // In a 44-byte WAV header the data chunk's size is a little-endian int at offset 40; a
        // 5044-byte file must store 5000.
        assertEquals("the data chunk's size", wav.size - 44, ByteBuffer.wrap(wav, 40, 4).order(ByteOrder.LITTLE_ENDIAN).int)

        // the recordings: search, See all, Radio
        main.onBackPressedDispatcher.onBackPressed()
        Screens.run()
        RadioListsTest.openSearch(main)
        Screens.waitFor(main, "See all")
        Screens.click(main, "See all")
        Screens.waitFor(main, "Radio", "Books")
        Screens.click(main, "Radio")
        // The list shows the display name without its ".wav".
        val row = name.removeSuffix(".wav")
        Screens.waitFor(main, row)
        Screens.save(main, "recordings")

        Screens.click(main, row)
        PlayerHost.waitUntil(main) { it.model?.name == row && it.isPlaying && !it.isLoading && MusicManager.instance.exoPlayer!!.currentPosition > 0 }
        // The player's path is the row's content uri, EXTERNAL_CONTENT_URI plus "/" plus the id.
        assertEquals(Uri.withAppendedPath(audio, "$id").toString(), PlayerHost.player(main).model?.path)
        assertTrue("the recording is being read", MusicManager.instance.exoPlayer!!.currentPosition > 0)

        // Drains earlier recorded activities so the next one read after Share with is the chooser.
        while (shadowOf(main).nextStartedActivity != null) Unit
        Steps.clickIn(main, row, "Menu")
        Screens.click(main, "Share with")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared stream is the same content uri the player read.
        assertEquals(Uri.withAppendedPath(audio, "$id"), shared.getParcelableExtra(Intent.EXTRA_STREAM))

        Steps.clickIn(main, row, "Menu")
        Screens.click(main, "Delete")
        Screens.waitUntil(main) { row !in Screens.texts(main) }
        assertFalse(Screens.texts(main).toString(), row in Screens.texts(main))
        // The row is gone, and MediaStoreHost.delete also removed its file.
        assertEquals(0, media.query(audio, null, null, null, null).use { it.count })
    }
}
