/*
 * Drives one episode through download, listing and deletion in a single Robolectric test, so each
 * stage starts from the state the previous one left. The download is watched through the dialog's
 * percentage text and then the latest toast. The stored result is checked directly in
 * MediaDataManager's list 10, once after the download and again after the row menu's Delete.
 */
package com.melnerel.radio.podcasts

import com.melnerel.radio.RadioListsTest
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * An episode downloads with its progress dialog; the finished file is kept as a download (list 10), shows in the
 * downloads (the collections list behind the radio search's "See all"), and its row menu deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EpisodeDownloadTest {
    @Test
    fun downloadFindInDownloadsAndDelete() {
        // Steps.openMain restores the saved lists before the main screen opens, so list 10
        // reflects what this run downloads.
        val main = Steps.openMain("Newest")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Code Talk")
        Screens.click(main, "Code Talk")
        Screens.waitFor(main, "Kotlin in Practice")

        Screens.click(main, "Download")
        // Waits until some text ends in "%", the dialog's progress figure. The texts are captured
        // at once, so the assertion below sees the dialog while it is still up.
        Screens.waitUntil(main) { Screens.texts(main).any { it.endsWith("%") } }
        val dialog = Screens.texts(main)
        Screens.save(main, "episode-downloading")
        assertTrue(dialog.toString(), "Downloading update…" in dialog && dialog.any { it.endsWith("%") })
        // Completion is judged by the latest toast recorded by Robolectric, not by anything on
        // screen.
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() == "Download complete" }
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast())
        val downloads = MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(10).orEmpty()
        // Exactly one entry is expected, so a duplicate or a leftover entry fails here. Each entry
        // is cast to PlayableModel to read its name, and any other type would throw
        // ClassCastException.
        assertEquals(listOf("Kotlin in Practice"), downloads.map { (it as com.melnerel.radio.model.PlayableModel).name })

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Past Lives")
        Screens.click(main, "Stations")
        // The wait needs a radio name present and the podcast name gone, so it passes only once
        // the tab has really switched.
        Screens.waitUntil(main) { "Oldies Gold" in Screens.texts(main) && "Code Talk" !in Screens.texts(main) }
        Screens.save(main, "downloads-stations")
        RadioListsTest.openSearch(main)
        Screens.waitFor(main, "Morning Drive")
        // The Radio and Books tabs awaited next confirm the collections list opened before
        // Podcasts is chosen there.
        Screens.click(main, "See all")
        Screens.waitFor(main, "Radio", "Books")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Kotlin in Practice")
        Screens.save(main, "downloads-podcasts")

        // clickIn picks the smallest clickable row showing the episode name, so a Menu button
        // belonging to another row is not hit.
        Steps.clickIn(main, "Kotlin in Practice", "Menu")
        Screens.click(main, "Delete")
        Screens.waitUntil(main) { "Kotlin in Practice" !in Screens.texts(main) }
        assertTrue(Screens.texts(main).toString(), "Kotlin in Practice" !in Screens.texts(main))
        // Deletion must empty the stored list as well as the screen; a null list and an empty list
        // both count as gone.
        assertTrue(MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(10).isNullOrEmpty())
    }
}
