package com.melnerel.radio.dataMng

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import java.io.File
import java.io.FileInputStream

/**
 * Reads and writes the app's audio in the shared MediaStore: downloaded podcast episodes (Music/
 * RadioON), audiobook chapters (Music/BookRadioON) and radio recordings (Music/RadioONRecording).
 * Before Android 10 the folder name is the album, as MyDownloadManager and RecordingSaver write it.
 */
object CollectionLoader {

    /**
     * Before Android 10 these names are also the album names, and they must match what
     * MyDownloadManager and RecordingSaver write. Renaming one hides the files already saved.
     */
    private const val FOLDER_PODCAST = "RadioON"
    private const val FOLDER_BOOK = "BookRadioON"
    private const val FOLDER_RECORDING = "RadioONRecording"

    private val AUDIO_URI: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

    /**
     * The downloaded episodes (isBook false) or audiobook chapters (isBook true), rebuilt from
     * their MediaStore file names.
     */
    @JvmStatic
    fun load(context: Context, isBook: Boolean): ResultModel<PlayableModel>? {
        return try {
            // The CDN base is read once and handed to every rebuilt episode.
            val cdn = AppPreferences.getPreference(context, "url_cdn")
            val list = ArrayList<PlayableModel>()
            queryFolder(context, if (isBook) FOLDER_BOOK else FOLDER_PODCAST, null) { id, displayName, albumId ->
                val uri = ContentUris.withAppendedId(AUDIO_URI, id)
                // A null from createEpisodeFromMediaStore is skipped instead of failing the whole
                // list.
                PlayableModel.createEpisodeFromMediaStore(uri, displayName, cdn, albumId, isBook)?.let { list.add(it) }
            }
            // Rows arrive newest first. Any failure gives null rather than a partial list.
            ResultModel<PlayableModel>(ResultModel.STATUS_OK).apply { listModels = list }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The radio recordings saved by RecordingSaver, with the artwork kept beside them.
     */
    @JvmStatic
    fun loadCached(context: Context): ResultModel<PlayableModel>? {
        return try {
            val list = ArrayList<PlayableModel>()
            queryFolder(context, FOLDER_RECORDING, null) { id, displayName, _ ->
                val uri = ContentUris.withAppendedId(AUDIO_URI, id)
                // The extension is dropped: "Show 12.mp3" becomes "Show 12". A name with no dot
                // stays whole.
                val name = displayName.substringBeforeLast(".")
                // The artwork is looked up by the full display name, extension included. "" means
                // none was saved.
                val artwork = RecordingSaver.readArtworkUrl(context, displayName) ?: ""
                list.add(PlayableModel(id, name, artwork).apply { path = uri.toString() })
            }
            ResultModel<PlayableModel>(ResultModel.STATUS_OK).apply { listModels = list }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The MediaStore entry of a downloaded episode, found by the id prefix of its file name.
     */
    @JvmStatic
    fun findDownloadedUri(context: Context, model: PlayableModel): Uri? {
        var result: Uri? = null
        try {
            // Rows come newest first, so the newest matching file is kept.
            queryFolder(context, if (model.isInAudioBook) FOLDER_BOOK else FOLDER_PODCAST, model.getPrefixMediaStore()) { id, _, _ ->
                if (result == null) result = ContentUris.withAppendedId(AUDIO_URI, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Android 10 and later: inserts the entry as pending, copies the file into it, then publishes
     * it. A failed copy removes the entry and gives null.
     */
    @JvmStatic
    fun copyToMediaStore(context: Context, values: ContentValues, srcPath: String): Uri? {
        val resolver = context.contentResolver
        var uri: Uri? = null
        return try {
            // IS_PENDING 1 keeps other apps from seeing the entry while the bytes are written.
            // This put changes the caller's values object.
            if (AndroidUtils2.isQOrLater()) values.put(MediaStore.Audio.Media.IS_PENDING, 1)
            // If the insert gives null, nothing was created, so there is nothing to delete.
            uri = resolver.insert(AUDIO_URI, values) ?: return null
            // openOutputStream may give null. Throwing sends that case to the catch, which removes
            // the inserted row.
            resolver.openOutputStream(uri)?.use { out ->
                FileInputStream(File(srcPath)).use { input -> input.copyTo(out) }
            } ?: throw IllegalStateException("No output stream for $uri")
            // Clearing IS_PENDING publishes the entry to other apps.
            if (AndroidUtils2.isQOrLater()) {
                val done = ContentValues()
                done.put(MediaStore.Audio.Media.IS_PENDING, 0)
                resolver.update(uri, done, null, null)
            }
            uri
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure of this cleanup is swallowed, so the logged error stays the original one.
            uri?.let { try { resolver.delete(it, null, null) } catch (_: Exception) { } }
            null
        }
    }

    /**
     * Before Android 10: registers a file that already lies at path (values carry its DATA); an
     * older row for the same path is replaced.
     */
    @JvmStatic
    fun insertToMediaStore(context: Context, values: ContentValues, path: String): Uri? {
        return try {
            val resolver = context.contentResolver
            // Deleting by DATA first keeps a new download at the same path from leaving two rows.
            resolver.delete(AUDIO_URI, MediaStore.Audio.Media.DATA + "=?", arrayOf(path))
            resolver.insert(AUDIO_URI, values)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Deletes a MediaStore entry of the app and gives its id; -1 when it is not there. When the
     * system asks the user first (an entry the app no longer owns, Android 10 and later), the
     * request is started with requestCode and -2 is returned; the host resumes the deletion from
     * the result.
     */
    @JvmStatic
    fun queryAudioId(context: Context, uri: Uri, requestCode: Int): Int {
        // -1 covers a missing row and any failure. -2 is returned only once the consent request
        // has been started.
        var audioId = -1
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.Audio.Media._ID), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) audioId = cursor.getInt(0)
            }
            if (audioId < 0) return -1
            // On Android 10 and later this delete can throw RecoverableSecurityException for a row
            // the app does not own. The catch below turns that into the consent request.
            context.contentResolver.delete(uri, null, null)
            return audioId
        } catch (e: SecurityException) {
            // RecoverableSecurityException exists from API 29, hence the version test. Only an
            // Activity can start an intent sender for a result.
            if (AndroidUtils2.isQOrLater() && e is RecoverableSecurityException && context is Activity) {
                try {
                    // Nothing is deleted yet at this point. The user's answer comes back to the
                    // host with requestCode.
                    context.startIntentSenderForResult(
                        e.userAction.actionIntent.intentSender, requestCode, null, 0, 0, 0
                    )
                    return -2
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Runs over the audio rows of one of the app's folders, optionally only those whose file
     * name starts with namePrefix.
     */
    private fun queryFolder(
        context: Context,
        folder: String,
        namePrefix: String?,
        onRow: (id: Long, displayName: String, albumId: Long) -> Unit
    ) {
        val args = ArrayList<String>()
        // From Android 10, files are matched by RELATIVE_PATH, such as "Music/RadioON/%". The
        // trailing slash keeps "RadioON" from also matching "RadioONRecording". Before Android 10,
        // files are matched by album.
        var selection = if (AndroidUtils2.isQOrLater()) {
            args.add(Environment.DIRECTORY_MUSIC + "/" + folder + "/%")
            MediaStore.Audio.Media.RELATIVE_PATH + " LIKE ?"
        } else {
            args.add(folder)
            MediaStore.Audio.Media.ALBUM + "=?"
        }
        if (!namePrefix.isNullOrEmpty()) {
            selection += " AND " + MediaStore.Audio.Media.DISPLAY_NAME + " LIKE ?"
            // In LIKE, a "%" or "_" inside the prefix also acts as a wildcard.
            args.add("$namePrefix%")
        }
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ALBUM_ID
        )
        // Newest first. findDownloadedUri relies on this order to keep the latest match.
        context.contentResolver.query(
            AUDIO_URI, projection, selection, args.toTypedArray(),
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a display name are skipped.
                val displayName = cursor.getString(1) ?: continue
                onRow(cursor.getLong(0), displayName, cursor.getLong(2))
            }
        }
    }
}
