/*
 * Keeps audio rows in an in-memory SQLite table and each row's bytes in a file under the cache
 * folder, both keyed by the row's _id. Every query, update and delete goes through where, which
 * narrows the caller's selection to one row when the uri ends in a numeric id, so collection and
 * item uris both work. Tests call install before the app first reaches authority "media", then
 * keep the returned instance to query it directly and to read file(id).
 */
package com.melnerel.radio.player

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Test helper, a small stand-in for the device's media provider (authority "media"), which Robolectric lacks: audio
 * rows in an in-memory SQLite table (insert, query, update, delete, by uri or selection) and each row's file in the
 * app's cache folder (openFile). As MediaStore does, a relative_path is kept ending in "/" and date_added is set.
 */
class MediaStoreHost : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so the rows live only as long as
     * this provider instance.
     */
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL(
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, title TEXT, mime_type TEXT, " +
                "is_music INTEGER, is_pending INTEGER, relative_path TEXT, album TEXT, album_id INTEGER, _data TEXT, date_added INTEGER)"
        )
    }

    override fun onCreate() = true

    /**
     * Null when the last segment is not a number: ".../audio/media" gives null, ".../media/7"
     * gives 7.
     */
    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val id = id(uri) ?: return selection to args
        // Example: selection "is_music=?" with args ["1"] on ".../media/7" becomes "(is_music=?)
        // AND _id=?" with ["1", "7"]; the parentheses keep an OR in the selection from escaping
        // the id test.
        return (if (selection == null) "_id=?" else "($selection) AND _id=?") to arrayOf(*args.orEmpty(), id.toString())
    }

    /**
     * openFile and delete both use this path, so a file written through openFile is the one delete
     * later removes.
     */
    fun file(id: Long) = File(RuntimeEnvironment.getApplication().cacheDir, "media/$id")

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        // "Music/Rec" is stored as "Music/Rec/"; a null path is left absent.
        row.getAsString("relative_path")?.let { if (!it.endsWith("/")) row.put("relative_path", "$it/") }
        // Seconds, not milliseconds.
        row.put("date_added", System.currentTimeMillis() / 1000)
        return ContentUris.withAppendedId(uri, db.insert("audio", null, row))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val (w, a) = where(uri, selection, args)
        return db.query("audio", projection, w, a, null, null, sort)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val (w, a) = where(uri, selection, args)
        return db.update("audio", values, w, a)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val (w, a) = where(uri, selection, args)
        // The matching ids are read before the rows are deleted, since afterwards they could no
        // longer be found to remove their files.
        db.query("audio", arrayOf("_id"), w, a, null, null, null).use { while (it.moveToNext()) file(it.getLong(0)).delete() }
        return db.delete("audio", w, a)
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // A collection uri has no id and so no file.
        val f = file(id(uri) ?: throw java.io.FileNotFoundException(uri.toString()))
        // The media folder may not exist yet when the first file is opened for writing.
        f.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode))
    }

    companion object {
        /**
         * create("media") registers the provider under that authority, so the app's MediaStore
         * calls resolve to it.
         */
        fun install(): MediaStoreHost = Robolectric.buildContentProvider(MediaStoreHost::class.java).create("media").get()
    }
}
