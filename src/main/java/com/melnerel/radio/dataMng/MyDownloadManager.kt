/*
 * Deletes, exports and downloads audio items for the main activity, keeping the player queue,
 * MediaStore and the app's download folder in step. Downloads run through an Rx subscription whose
 * progress drives a Compose dialog through two MutableState fields; the dialog, both states and
 * the subscription are created together in startDownloadFile and cleared together by dismissDialog
 * or release. Deletion runs on the IO executor and then finishes on the UI thread in
 * finishPlayback. When the content URI lookup returns -2, the model and callback are parked in the
 * pending fields, and nothing finishes until onDeletePermissionResult is called. Exports insert
 * into MediaStore and, for episodes, write an artwork JSON sidecar that getArtworkUrlFromJson
 * reads back.
 */
package com.melnerel.radio.dataMng

import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.ComposeViewHelper
import com.melnerel.radio.baselibs.utils.MimeTypeUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.dialog.DownloadProgressDialogCompose
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.R
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class MyDownloadManager(private val activity: RadioONMainActivity) {
    
    /**
     * Subscription of the running download; replaced on each startDownloadFile, and disposed and
     * nulled by dismissDialog and release.
     */
    private var disposable: Disposable? = null
    /**
     * Progress dialog of the current download; while an instance is showing, startDownloadFile
     * returns without starting another download.
     */
    private var dialog: AppCompatDialog? = null

    // Callback to run once a deletion has finished; kept for the deferred flow.
    private var pendingOnInCache: (() -> Unit)? = null

    // Model whose deletion is deferred until onDeletePermissionResult is called.
    private var pendingModel: PlayableModel? = null

    // Compose state for dialog
    private var progressState: MutableState<Float>? = null
    /**
     * Set up by startDownloadFile and nulled on dismissal together with progressState, so late
     * updates made through ?. are dropped.
     */
    private var statusState: MutableState<String>? = null

    /**
     * Removes a downloaded item rather than downloading it: the file and cache work runs on the IO
     * executor, then finishPlayback and the callback run on the UI thread. The callback is also
     * stored in pendingOnInCache for the deferred case.
     */
    fun resolveAndDownload(model: PlayableModel, onInCache: (() -> Unit)?) {
        pendingOnInCache = onInCache
        activity.showLoadingDialog()
        ExecutorManager.getInstance().ioExecutor.execute {
            val path = model.path
            var audioId: Int = -1
            var saved = false
            try {
                // Content URIs are resolved to an audio id first. Any other path, null included,
                // goes straight to deletion with -1, which makes deleteDownloadedFile skip its
                // pre-Android-10 branch.
                if (path != null && path.startsWith("content://")) {
                    val uri = Uri.parse(path)
                    audioId = CollectionLoader.queryAudioId(activity, uri, 26)
                    // -2 parks the model for onDeletePermissionResult. Any other id, including -1,
                    // is passed to deleteDownloadedFile, whose pre-Android-10 lookup runs only for
                    // ids of 0 or more.
                    if (audioId != -2) {
                        deleteDownloadedFile(model, audioId)
                        // Code 5 is sent only for items outside the audiobook list that have an
                        // empty linkPlay. The same condition becomes the isPodcast flag of
                        // finishPlayback, which then clears the item's download status.
                        if (!model.isInAudioBook && (model.linkPlay == null || TextUtils.isEmpty(model.linkPlay))) {
                            activity.dataManager?.hasCacheEntry(5, model)
                            saved = true
                        }
                    } else {
                        pendingModel = model
                    }
                } else {
                    deleteDownloadedFile(model, -1)
                    activity.dataManager?.hasCacheEntry(
                        if (model.isInAudioBook) 26 else 10,
                        model
                    )
                }
            } catch (e: Exception) {
                // A failure keeps audioId and saved as far as they got; with audioId still -1, the
                // UI step runs and no error toast is shown.
                e.printStackTrace()
            }

            // Snapshots the vars into vals so the UI-thread lambda reads the values fixed at this
            // point.
            val result = audioId
            val wasSaved = saved
            activity.runOnUiThread {
                // For -2 nothing runs here, so finishPlayback, its dismissProgressDialog and the
                // callback all wait for onDeletePermissionResult. For any other result,
                // finishPlayback shows err_play_music when the id is 0 or more.
                if (result != -2) {
                    finishPlayback(model, result, wasSaved)
                    onInCache?.invoke()
                }
            }
        }
    }

    /**
     * Answers whether the item has a playable local copy and, with storage permission, rewrites
     * radio.path as a side effect: it is set to the found content URI, or cleared when the row is
     * missing or the query throws.
     */
    fun isLocalAvailable(radio: PlayableModel): Boolean {
        // Without storage permission no MediaStore query is made, and the answer comes only from
        // MediaDataManager.
        if (!activity.hasStoragePermissions()) {
            return MediaDataManager.get2(activity).isDownloaded(activity, radio)
        }

        val path = radio.path
        if (path != null && path.startsWith("content://")) {
            return try {
                val uri = Uri.parse(path)
                // A cursor with at least one row means the MediaStore entry still exists; a null
                // cursor counts as missing.
                val cursor = activity.contentResolver.query(uri, arrayOf("_id"), null, null, null)
                val exists = (cursor != null && cursor.count > 0)
                cursor?.close()
                if (!exists) {
                    radio.path = null
                    false
                } else true
            } catch (ignored: Exception) {
                radio.path = null
                false
            }
        }

        // With no stored URI, the item is looked up in MediaStore; if that finds nothing, the
        // check falls back to MediaDataManager as in the no-permission case.
        val uri = CollectionLoader.findDownloadedUri(activity, radio)
        return if (uri != null) {
            try {
                val cursor = activity.contentResolver.query(uri, arrayOf("_id"), null, null, null)
                val exists = (cursor != null && cursor.count > 0)
                cursor?.close()
                if (exists) {
                    radio.path = uri.toString()
                    true
                } else {
                    radio.path = null
                    false
                }
            } catch (ignored: Exception) {
                radio.path = null
                false
            }
        } else {
            MediaDataManager.get2(activity).isDownloaded(activity, radio)
        }
    }

    /**
     * Completes the deletion parked by resolveAndDownload. true deletes the file and cache entries
     * on the IO executor and then finishes on the UI thread; false shows a failure toast and
     * finishes with -1. Both paths clear the pending fields only inside their posted lambdas, and
     * this try covers scheduling only, so errors thrown later inside those lambdas do not reach
     * the catch.
     */
    fun onDeletePermissionResult(blnIsFavorite: Boolean) {
        try {
            if (pendingModel == null)
                return

            if (blnIsFavorite) {
                ExecutorManager.getInstance().ioExecutor.execute {
                    // Passes 0, so on pre-Android-10 devices deleteDownloadedFile first tries the
                    // download-folder file under the MediaStore name.
                    deleteDownloadedFile(pendingModel!!, 0)
                    var saved = false
                    // Unlike the direct path in resolveAndDownload, code 5 here depends only on
                    // linkPlay being empty, and the 26/10 call below follows in every case.
                    if (pendingModel!!.linkPlay == null || TextUtils.isEmpty(pendingModel!!.linkPlay)) {
                        activity.dataManager?.hasCacheEntry(5, pendingModel!!)
                        saved = true
                    }
                    activity.dataManager?.hasCacheEntry(
                        if (pendingModel!!.isInAudioBook) 26 else 10,
                        pendingModel!!
                    )
                    val wasSaved = saved
                    activity.runOnUiThread {
                        // Result 0 makes finishPlayback show err_play_music. pendingModel is still
                        // set at this point because it is nulled only after this call.
                        finishPlayback(pendingModel!!, 0, wasSaved)
                        pendingOnInCache?.invoke()
                        pendingOnInCache = null
                        pendingModel = null
                    }
                }
            } else {
                activity.runOnUiThread {
                    activity.showShortToastRes(R.string.msg_download_fail)
                    // -1 skips the err_play_music toast, and false keeps the item's download
                    // status unchanged.
                    finishPlayback(pendingModel!!, -1, false)
                    pendingOnInCache = null
                    pendingModel = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            pendingOnInCache = null
            pendingModel = null
        }
    }

    // Saves the download-entry JSON with artwork key next to the cached audio file.
    // Read back by getArtworkUrlFromJson.
    private fun saveArtwork(context: Context, model: PlayableModel, nameFileDownloaded: String, artwork: String) {
        // The sidecar is named after the given file name plus ".json". The value is written as is,
        // and getArtworkUrlFromJson reads it back up to the next double quote.
        try {
            val fileJson = "$nameFileDownloaded.json"
            val mgr = MediaDataManager.get2(context)
            val dir = mgr.getDownloadDir(context, model)
            // A missing download folder skips the write silently.
            if (dir == null || !dir.exists()) return
            RustCacheManager.writeFile(File(dir, fileJson).absolutePath, "{\"artwork\":\"$artwork\"}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs through doOnNext for every emission of the download, before the observer sees it, so
     * progress items are ignored here and only an OK result is handled.
     */
    private fun onDownloadResult(result: ResultModel<File>, item: PlayableModel, nameFileDownloaded: String) {
        if (!result.isResultOk)
            return

        // With storage permission, the finished file is exported to MediaStore. Without it, a
        // clone whose path is the bare file name is stored under code 10, and the item itself gets
        // the same path.
        if (activity.hasStoragePermissions()) {
            val downloadedFile = result.firstModel()
            if (downloadedFile != null && downloadedFile.exists() && downloadedFile.isFile) {
                saveToMediaStore(item, downloadedFile)
            }
        } else {
            val picked = item.cloneObject()
            item.path = nameFileDownloaded
            picked.path = nameFileDownloaded
            MediaDataManager.get2(activity).putCacheValue(10, picked)
        }
    }

    /**
     * Exports an existing favorite file to MediaStore instead of downloading anything. It runs on
     * the IO executor only when storage permission is granted and the favorite path names an
     * existing file; every other case shows msg_exist at once and never invokes onInCache.
     */
    fun prepareDownload(radio: PlayableModel, onInCache: (() -> Unit)?) {
        if (activity.hasStoragePermissions()) {
            val cachePath = MediaDataManager.get2(activity).getFavoriteFilePath(activity, radio)
            if (cachePath != null && !TextUtils.isEmpty(cachePath)) {
                val oldFile = File(cachePath)
                if (oldFile.exists() && oldFile.isFile) {
                    activity.showLoadingDialog()
                    ExecutorManager.getInstance().ioExecutor.execute {
                        // Android 10+ inserts straight from the old file. Older versions first
                        // move it into the download folder under its MediaStore name and export
                        // from there; a failed move yields null.
                        val uri = if (AndroidUtils2.isQOrLater()) {
                            saveToMediaStore(radio, oldFile)
                        } else {
                            val newFile = copyToCache(radio, oldFile)
                            if (newFile != null) saveToMediaStore(radio, newFile) else null
                        }
                        // The cache call runs only after a successful insert. A null URI shows
                        // msg_exist instead of the success toast, but the callback still runs.
                        if (uri != null) {
                            MediaDataManager.get2(activity).hasCacheEntry(if (radio.isInAudioBook) 26 else 10, radio)
                        }
                        activity.runOnUiThread {
                            activity.dismissProgressDialog()
                            activity.showShortToastRes(if (uri != null) R.string.msg_export_audio_success else R.string.msg_exist)
                            onInCache?.invoke()
                        }
                    }
                    return
                }
            }
        }
        activity.showShortToastRes(R.string.msg_exist)
    }

    /**
     * Returns the new MediaStore URI or null, and every exception is logged and turned into null.
     * The artwork sidecar is written only for episodes with a non-empty artwork URL, and only
     * after a successful insert.
     */
    private fun saveToMediaStore(radio: PlayableModel, tmpFile: File): Uri? {
        return try {
            val oodPath = tmpFile.absolutePath
            val values = buildContentValues(radio, oodPath)
            // The artwork URL is built from the stored "url_cdn" preference. The empty checks
            // below also treat null as empty, which is what keeps the !! on it from throwing.
            val urlLink = radio.getArtWork(AppPreferences.getPreference(activity, "url_cdn"))
            val nameFileSave = radio.getMediaStoreNameFile()

            if (AndroidUtils2.isQOrLater()) {
                val uri = CollectionLoader.copyToMediaStore(activity, values, oodPath)
                // The temp file is deleted only after a successful insert, so a failed insert
                // keeps the source file.
                if (uri != null) tmpFile.delete()

                if (uri != null && !TextUtils.isEmpty(urlLink) && radio.isEpisode) {
                    saveArtwork(activity, radio, nameFileSave, urlLink!!)
                }
                uri
            } else {
                // Before Android 10, the file is renamed within its own folder to the MediaStore
                // name, and that absolute path is stored in DATA before inserting.
                val dir = tmpFile.parentFile ?: return null
                if (!dir.exists()) return null

                val dest = File(dir, nameFileSave)
                if (RustCacheManager.moveFile(tmpFile.absolutePath, dest.absolutePath)) {
                    values.put(MediaStore.Audio.Media.DATA, dest.absolutePath)
                    val uri = CollectionLoader.insertToMediaStore(activity, values, dest.absolutePath)
                    if (uri != null && !TextUtils.isEmpty(urlLink) && radio.isEpisode) {
                        saveArtwork(activity, radio, nameFileSave, urlLink!!)
                    }
                    uri
                } else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun copyToCache(radio: PlayableModel, tmpFile: File): File? {
        // Moves the file into the download folder under its MediaStore file name
        return try {
            val mgr = MediaDataManager.get2(activity)
            val dir = mgr.getDownloadDir(activity, radio)
            if (dir != null) {
                val dest = File(dir, radio.getMediaStoreNameFile())
                // Returns the new file only when the move succeeds. A missing folder, a failed
                // move or an exception all give null, and the caller then skips the export.
                if (RustCacheManager.moveFile(tmpFile.absolutePath, dest.absolutePath)) dest else null
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds MediaStore values: metadata and a MIME type derived from the file extension.
     * On Android 10+ the file goes to a subfolder of Music, otherwise the folder name is used as album.
     */
    private fun buildContentValues(radio: PlayableModel, path: String): ContentValues {
        // DISPLAY_NAME comes from getDisplayNameInMediaStore, while the file itself is named by
        // getMediaStoreNameFile elsewhere in this class.
        val values = ContentValues()
        val nameFileSave = radio.getDisplayNameInMediaStore()

        var artist: String? = radio.getArtist()
        // A null or empty artist falls back to the app name.
        if (TextUtils.isEmpty(artist)) artist = activity.getString(R.string.app_name)

        values.put(MediaStore.Audio.Media.MIME_TYPE, getMimeType(path))
        values.put(MediaStore.Audio.Media.IS_MUSIC, true)
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, nameFileSave)
        values.put(MediaStore.Audio.Media.TITLE, radio.name)
        values.put(MediaStore.Audio.Media.ARTIST, artist)

        // Audiobook items use a separate folder name; for example, a book item on Android 10+ gets
        // RELATIVE_PATH Music/BookRadioON.
        val subFolder = if (radio.isInAudioBook) "BookRadioON" else "RadioON"
        if (AndroidUtils2.isQOrLater()) values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + subFolder) else values.put(MediaStore.Audio.Media.ALBUM, subFolder)
        return values
    }

    /**
     * Takes the text after the last run of dots as the extension: for "/x/song..m4a" the split
     * gives ["/x/song", "m4a"], and "m4a" is looked up. A path without a dot, or an extension that
     * MimeTypeUtils maps to null or empty, gives "audio/mpeg".
     */
    private fun getMimeType(path: String): String {
        val segments = path.split(Regex("\\.+"))
        var extension: String? = null
        if (segments.size >= 2) {
            extension = MimeTypeUtils.fromExtension(segments[segments.size - 1])
        }
        val mimeType = if (android.text.TextUtils.isEmpty(extension)) "audio/mpeg" else extension
        return mimeType ?: "audio/mpeg"
    }

    /**
     * Downloads model.linkPlay into the download folder behind a blocking progress dialog. The
     * dialog, its two Compose states and the subscription are created here. The first terminal
     * signal (an OK result, completion or error) closes them through dismissDialog, and the
     * dialog's cancel action calls release.
     */
    fun startDownloadFile(model: PlayableModel) {
        try {
            // A dialog that is still showing means a download is running, so the call is ignored;
            // a hidden leftover dialog is cleared first.
            if (dialog != null) {
                if (dialog!!.isShowing) return
                dismissDialog()
            }
            val dir = MediaDataManager.get2(activity).getDownloadDir(activity, model)
            if (dir == null) {
                activity.showShortToastRes(R.string.err_create_folder_download)
                return
            }
            val fileName = model.getNameFileDownload()
            val googlePlayPath = File(dir, fileName)
            // Removes an earlier file of the same name, so the non-empty check in onComplete sees
            // only this download's output.
            if (googlePlayPath.exists() && googlePlayPath.isFile)
                googlePlayPath.delete()

            // Guards the finishing step: the OK branch of onNext, onComplete and onError each
            // claim it with compareAndSet, so only the first of them dismisses the dialog and
            // shows a toast.
            val done = AtomicBoolean(false)
            progressState = mutableStateOf(0f)
            statusState = mutableStateOf(activity.getString(R.string.downloading))

            val isDark = AppPreferences.isDarkMode(activity)

            dialog = AppCompatDialog(activity)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Touch cancelling is off, and the key listener returns true for Back, which consumes
            // it; the user can stop the download only through the dialog's onCancel.
            dialog!!.setCancelable(false)
            dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

            val composeView = ComposeView(activity)
            composeView.setBackgroundColor(Color.TRANSPARENT)
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            ComposeViewHelper.attach(composeView, activity)

            val progress = progressState!!
            val status = statusState!!

            // Dark mode takes precedence over the stored theme name, and an unknown or missing
            // name maps to LIGHT.
            val neoType = if (isDark) NeoThemeType.DARK else when (AppPreferences.getNeoThemeType(activity)) {
                "UPPSALA"    -> NeoThemeType.UPPSALA
                "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                "OKLAHOMA"   -> NeoThemeType.OKLAHOMA
                "MAYARI"     -> NeoThemeType.MAYARI
                "FIRENZE"    -> NeoThemeType.FIRENZE
                "SINAN"      -> NeoThemeType.SINAN
                else         -> NeoThemeType.LIGHT
            }

            // The content reads progress.value and status.value, so writes to those states
            // recompose the dialog.
            composeView.setContent {
                NeoTheme(isDark = isDark, themeType = neoType) {
                    DownloadProgressDialogCompose(
                        isDark = isDark,
                        progress = progress.value,
                        progressText = status.value,
                        onCancel = { release(model) }
                    )
                }
            }

            dialog!!.setContentView(composeView)
            val window = dialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setDimAmount(0.5f)
            dialog!!.show()

            // The download URL is taken from linkPlay, and the file goes into the download
            // folder's absolute path.
            val logoUrl = model.linkPlay ?: return
            val pathBeSave = dir.absolutePath
            val observable = RetroRadioNetUtils.downloadFile(logoUrl, pathBeSave)
            val onInputDownloadFileResult = activity.rxDisposer
            if (onInputDownloadFileResult != null) {
                // onDownloadResult is chained with doOnNext, so it runs for each item before the
                // observer's onNext.
                disposable = onInputDownloadFileResult.subscribeWithSchedulers(
                    observable.doOnNext { result: ResultModel<File> ->
                        onDownloadResult(result, model, fileName)
                    },
                    object : io.reactivex.observers.DisposableObserver<ResultModel<File>>() {
                        override fun onNext(result: ResultModel<File>) {
                            // Progress items update both states on the UI thread; for example,
                            // percentage 42 sets progress to 42f and the text to "42%".
                            if (result.isDownloadingFile) {
                                val progressText = "${result.percentage}%"
                                activity.runOnUiThread {
                                    progressState?.value = result.percentage.toFloat()
                                    statusState?.value = progressText
                                }
                            } else if (result.isResultOk) {
                                // Success path: forces 100%, closes the dialog, marks the download
                                // list as changed and refreshes it 800 ms later on the main
                                // looper.
                                if (!done.compareAndSet(false, true)) return
                                activity.runOnUiThread {
                                    progressState?.value = 100f
                                    statusState?.value = "100%"
                                    dismissDialog()
                                    activity.showShortToastRes(R.string.msg_download_succ)
                                    activity.setDownloadListChanged(true)
                                    activity.setLastUpdateTime(System.currentTimeMillis())
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        activity.refreshDownloadList(model.isInAudioBook)
                                    }, 800)
                                }
                            }
                        }

                        override fun onComplete() {
                            // Completion without an earlier OK item counts as success only if the
                            // expected file exists and is non-empty; otherwise an error toast is
                            // shown. When onNext already succeeded, compareAndSet fails and this
                            // returns.
                            if (googlePlayPath.exists() && googlePlayPath.length() > 0) {
                                if (!done.compareAndSet(false, true)) return
                                activity.runOnUiThread {
                                    progressState?.value = 100f
                                    statusState?.value = "100%"
                                    dismissDialog()
                                    activity.showShortToastRes(R.string.msg_download_succ)
                                    activity.setDownloadListChanged(true)
                                    activity.setLastUpdateTime(System.currentTimeMillis())
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        activity.refreshDownloadList(model.isInAudioBook)
                                    }, 800)
                                }
                            } else {
                                if (!done.compareAndSet(false, true)) return
                                activity.runOnUiThread {
                                    dismissDialog()
                                    activity.showShortToastRes(R.string.err_downloading)
                                }
                            }
                        }

                        // An error closes the dialog and shows a toast only when nothing has
                        // finished yet.
                        override fun onError(e: Throwable) {
                            if (!done.compareAndSet(false, true)) return
                            activity.runOnUiThread {
                                dismissDialog()
                                activity.showShortToastRes(R.string.err_downloading)
                            }
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the deleted file from the player queue.
     * If this model is the one playing, the player skips to the next item.
     */
    private fun finishPlayback(currentItem: PlayableModel, result: Int, isPodcast: Boolean) {
        // Order matters: the path comparison and removeTrackByPath both use currentItem.path,
        // which is nulled right after them.
        val manager = MusicManager.instance
        val modelPlaying = manager.currentModel as? PlayableModel
        val playingPath = modelPlaying?.path
        val deletePath = currentItem.path

        // Paths match case-insensitively, and a null path on either side never counts as the
        // current song.
        val blnCurrentSong = playingPath != null
                && deletePath != null
                && playingPath.equals(deletePath, ignoreCase = true)

        activity.dismissProgressDialog()

        if (deletePath != null && deletePath.isNotEmpty()) manager.removeTrackByPath(deletePath)

        currentItem.path = null

        if (isPodcast)
            activity.updateDownloadStatus(currentItem.id, false)

        // The skip is sent as an action only after the track has been removed from the queue.
        if (blnCurrentSong)
            activity.sendAction(".action.ACTION_NEXT")

        // The err_play_music toast appears for any result of 0 or more, so callers pass -1 to
        // suppress it.
        if (result >= 0) activity.showShortToastRes(R.string.err_play_music)

        manager.hasPlaylist()
        activity.setLastUpdateTime(System.currentTimeMillis())
    }

    /**
     * Cancels a running download: does the same teardown as dismissDialog, then deletes the file
     * MediaDataManager finds for the model, if any. Called from the dialog's cancel action.
     */
    fun release(onPlayableModel: PlayableModel) {
        try {
            val d = dialog
            if (d != null) {
                if (d.isShowing) d.dismiss()
            }
            dialog = null
            progressState = null
            statusState = null
            val dis = disposable
            if (dis != null && !dis.isDisposed) dis.dispose()
            disposable = null
            val downloadDir = MediaDataManager.get2(activity).findDownloadedFile(activity, onPlayableModel)
            // Any file returned for this model is removed, whether partial or complete; a null
            // result deletes nothing.
            downloadDir?.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes an item's audio file and its ".json" sidecar. On pre-Android-10 devices with a
     * resultInCache of 0 or more, the download-folder file under the MediaStore name is tried
     * first, and if it is found nothing else is done. Otherwise, and always on Android 10+, the
     * favorite file path is used.
     */
    fun deleteDownloadedFile(item: PlayableModel, resultInCache: Int) {
        try {
            // A resultInCache of -1, as passed for non-content paths by resolveAndDownload, always
            // takes the favorite-path branch below.
            if (resultInCache >= 0 && !AndroidUtils2.isQOrLater()) {
                val cacheManager = MediaDataManager.get2(activity)
                val downloadDir = cacheManager.getDownloadDir(activity, item)
                if (downloadDir != null) {
                    val fileName = item.getMediaStoreNameFile()
                    val cacheFile = File(downloadDir, fileName)
                    if (cacheFile.exists() && cacheFile.isFile) {
                        cacheFile.delete()
                        // Same file path, just jsonInfo extension
                        val downloadInfo = File(downloadDir, "${item.getMediaStoreNameFile()}.json")
                        if (downloadInfo.exists() && downloadInfo.isFile) downloadInfo.delete()
                        return
                    }
                }
            }
            val cachePath = MediaDataManager.get2(activity).getFavoriteFilePath(activity, item)
            if (!TextUtils.isEmpty(cachePath)) {
                val oldFile = File(cachePath!!)
                if (oldFile.exists()) {
                    oldFile.delete()
                    // Same file path, just jsonInfo extension
                    val downloadInfo = File(oldFile.parent, "${oldFile.name}.json")
                    if (downloadInfo.exists() && downloadInfo.isFile)
                        downloadInfo.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tears down the dialog, the states and the subscription in that order. On an exception the
     * fields are still nulled, so a later startDownloadFile can begin.
     */
    private fun dismissDialog() {
        try {
            val d = dialog
            if (d != null && d.isShowing) d.dismiss()
            dialog = null
            progressState = null
            statusState = null
            val dis = disposable
            // Disposing here also stops a download that is still running when the dialog is
            // closed.
            if (dis != null && !dis.isDisposed) dis.dispose()
            disposable = null
        } catch (e: Exception) {
            e.printStackTrace()
            dialog = null
            progressState = null
            statusState = null
            disposable = null
        }
    }

    companion object {
        // Reads the artwork URL saved next to a downloaded audio file; falls back to the name without ".mp3".
        fun getArtworkUrlFromJson(context: Context, episode: PlayableModel, audioFileName: String): String? {
            // Tries "<audioFileName>.json" first, and only when that file is missing tries the
            // name with every ".mp3" removed, e.g. "ep.mp3" becomes "ep.json". A primary file that
            // lacks the key returns null without trying the fallback.
            try {
                val fileJson = "$audioFileName.json"
                val dir = MediaDataManager.get2(context).getDownloadDir(context, episode)
                if (dir != null && dir.exists()) {
                    val jsonFile = File(dir, fileJson)
                    if (jsonFile.exists() && jsonFile.isFile) {
                        val json = RustCacheManager.readFile(jsonFile.absolutePath)
                        if (!TextUtils.isEmpty(json)) {
                            val keyIndex = json.indexOf("\"artwork\":\"")
                            if (keyIndex >= 0) {
                                // 11 is the length of the searched key text, so start points at
                                // the first character of the value. An empty value gives end ==
                                // start and falls through to null.
                                val start = keyIndex + 11
                                val end = json.indexOf("\"", start)
                                if (end > start) {
                                    return json.substring(start, end)
                                }
                            }
                        }
                    } else {
                        val fallbackJson = audioFileName.replace(".mp3", "") + ".json"
                        val fallbackFile = File(dir, fallbackJson)
                        if (fallbackFile.exists() && fallbackFile.isFile) {
                            val json = RustCacheManager.readFile(fallbackFile.absolutePath)
                            if (!TextUtils.isEmpty(json)) {
                                val keyIndex = json.indexOf("\"artwork\":\"")
                                if (keyIndex >= 0) {
                                    val start = keyIndex + 11
                                    val end = json.indexOf("\"", start)
                                    if (end > start) {
                                        return json.substring(start, end)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
