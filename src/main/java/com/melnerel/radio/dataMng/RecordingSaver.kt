/*
 * Turns the recorder's temp file, temp_record in MediaDataManager's temp directory, into a WAV in
 * the system media library, named after the playing station plus a timestamp. saveRecordingAsync
 * shows a loading dialog, runs findTempRecording on the IO executor, then returns to the UI thread
 * for the toast and callback. findTempRecording checks permissions and directories before
 * insertRecording copies or moves the file. Alongside the audio, writeArtworkMeta stores the
 * station image URL in a small JSON file in the records directory, which the companion's
 * readArtworkUrl finds again by audio file name.
 */
package com.melnerel.radio.dataMng

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import com.melnerel.radio.R
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.callback.ActionCallback
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import java.io.File
import java.util.Date

/**
 * 录音保存到 MediaStore
 * <p>
 * 将临时录音文件写入系统媒体库（MediaStore），
 * 并把当前电台的封面 URL 记录到同名的元数据文件中。
 * </p>
 */
class RecordingSaver(context: RadioONMainActivity) {
    private val activity: RadioONMainActivity = context
    /**
     * Fetched once at construction; every file location in this class comes from its getTempDir
     * and getRecordsDir.
     */
    private val dataManager: MediaDataManager =
        MediaDataManager.get2(context)

    fun saveRecordingAsync(callback: ActionCallback?) {
        activity.showLoadingDialog()
        ExecutorManager.getInstance().getIoExecutor().execute(
            Runnable {
                val savedUri: Uri? = findTempRecording()
                activity.runOnUiThread(
                    Runnable {
                        // The dialog is dismissed on success and failure alike. The callback runs
                        // on the UI thread, and only when a Uri came back.
                        activity.dismissProgressDialog()
                        activity.showShortToastRes(
                            if (savedUri != null)
                                R.string.radios_saved_recording
                            else
                                R.string.radios_combination_cannot_be_saved
                        )
                        if (savedUri != null) {
                            if (callback != null) {
                                callback.onAction()
                            }
                        }
                    }
                )
            }
        )
    }

    fun findTempRecording(): Uri? {
        try {
            // Tiramisu and later need the media-audio permission set, earlier versions the storage
            // set. If any permission is missing, nothing is saved and the temp file stays.
            val requiredPermissions = if (AndroidUtils2.isTiramisuOrLater())
                RadioConstants.VALUES.getMediaAudioPermissions()
            else
                RadioConstants.VALUES.getStoragePermissions()
            if (!AndroidUtils.hasAllPermissions(activity, requiredPermissions)) {
                return null
            }
            val storageDir: File? = dataManager.getTempDir(activity)
            val dir: File? = dataManager.getRecordsDir(activity)
            // Both directories must resolve, even though on Q and later the copy goes by relative
            // path rather than into the records directory.
            if (dir == null || storageDir == null) {
                return null
            }
            val tempFile = File(storageDir, "temp_record")
            if (tempFile.exists() && tempFile.isFile) {
                return insertRecording(tempFile)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun insertRecording(from: File): Uri? {
        try {
            // The timestamp has second precision, so two saves within the same second get the same
            // display name.
            val ts = DateFormat.format(
                "yyyyMMdd_HHmmss",
                Date().time
            ).toString()
            var fileBaseName = ""
            var artworkUrl = ""

            // 根据当前播放的电台模型构建文件名和封面 URL
            val playingModel = MusicManager.instance.currentModel
            // When the current model isn't a PlayableModel, both strings stay empty. The name then
            // falls back to the timestamp pattern, and no artwork file is written.
            if (playingModel is PlayableModel) {
                val nodeModel = playingModel
                var rawName = if (nodeModel.getName() != null) nodeModel.getName() else ""
                // A null or empty station name falls back to the localized radio tab label.
                if (TextUtils.isEmpty(rawName)) {
                    rawName = activity.getString(R.string.tab_radio_radio)
                }
                // 过滤文件名不合法字符
                fileBaseName = rawName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")

                val cdnUrl = AppPreferences.getPreference(activity, "url_cdn")
                val imagePath = nodeModel.getImage()
                if (imagePath != null && imagePath.length != 0) {
                    // Absolute http(s) image paths are kept as they are. Anything else is treated
                    // as relative to the url_cdn setting and becomes url_cdn + "/uploads/radios/"
                    // + the encoded path.
                    artworkUrl = if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                        imagePath
                    } else {
                        cdnUrl + "/uploads/radios/" + ResourceUtils.encodeUrl(imagePath)
                    }
                }
            }

            val displayName = if (!TextUtils.isEmpty(fileBaseName))
                fileBaseName + "_" + ts + ".wav"
            else
                String.format(
                    activity.getString(R.string.timestamp_pattern),
                    ts
                ) + ".wav"
            // The title is passed as null, so only the mime type, music flag, display name and
            // location key are set.
            val values = buildMediaValues(displayName, null)
            // On Q and later the file is copied through MediaStore by relative path; the temp file
            // is deleted only when the copy returned a Uri.
            if (AndroidUtils2.isQOrLater()) {
                val toUri: Uri? = CollectionLoader.copyToMediaStore(
                    activity,
                    values,
                    from.absolutePath
                )
                // A failed copy keeps the temp recording so saving can be retried.
                if (toUri != null) {
                    from.delete()
                }
                if (toUri != null && !TextUtils.isEmpty(artworkUrl)) {
                    // 将封面 URL 保存到录音目录下的元数据文件中
                    writeArtworkMeta(activity, displayName, artworkUrl)
                }
                return toUri
            }
            // Before Q, the file is moved into the records directory and then registered by its
            // _data path. A failed move returns null.
            val destDir = dataManager.getRecordsDir(activity)
            if (destDir != null && destDir.exists()) {
                val destFile = File(destDir, displayName)
                if (RustCacheManager.moveFile(from.absolutePath, destFile.absolutePath)) {
                    values.put("_data", destFile.absolutePath)
                    val toUri: Uri? = CollectionLoader.insertToMediaStore(
                        activity,
                        values,
                        destFile.absolutePath
                    )
                    // Artwork metadata is written only once the media-library insert has returned
                    // a Uri.
                    if (toUri != null && !TextUtils.isEmpty(artworkUrl)) {
                        // 将封面 URL 保存到录音目录下的元数据文件中
                        writeArtworkMeta(activity, displayName, artworkUrl)
                    }
                    return toUri
                }
                return null
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun buildMediaValues(
        displayName: String,
        title: String?
    ): ContentValues {
        val values = ContentValues()
        values.put("mime_type", "audio/wav")
        values.put("is_music", true)
        values.put("_display_name", displayName)
        // relative_path exists only from Q on, where it places the file under
        // Music/RadioONRecording. Earlier versions only tag the album and rely on the _data path
        // that the caller adds.
        if (AndroidUtils2.isQOrLater()) {
            values.put(
                "relative_path",
                Environment.DIRECTORY_MUSIC + "/RadioONRecording"
            )
        } else {
            values.put("album", "RadioONRecording")
        }
        return values
    }

    /**
     * 将封面 URL 保存到录音目录下的元数据文件中
     *
     * @param context 上下文
     * @param audioFileName 音频文件名
     * @param artworkUrl 封面 URL
     */
    fun writeArtworkMeta(
        context: Context,
        audioFileName: String,
        artworkUrl: String
    ) {
        try {
            // 元数据文件名：{音频文件名}.json
            val metaFileName = "$audioFileName.json"
            // If the records directory is missing, nothing is written; the audio has already been
            // saved by this point.
            val dir = dataManager.getRecordsDir(context)
            if (dir != null && dir.exists()) {
                val metaFile = File(dir, metaFileName)
                // 简单的 JSON 格式存储
                val json = "{\"artwork\":\"$artworkUrl\"}"
                RustCacheManager.writeFile(metaFile.absolutePath, json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 根据音频文件名查找对应的封面 URL
         *
         * @param context 上下文
         * @param audioFileName 音频文件名
         * @return 封面 URL，未找到则返回 null
         */
        fun readArtworkUrl(
            context: Context,
            audioFileName: String
        ): String? {
            try {
                val metaFileName = "$audioFileName.json"
                // Being static, it fetches MediaDataManager itself instead of using an instance's.
                val dataManager: MediaDataManager =
                    MediaDataManager.get2(context)
                val dir: File? = dataManager.getRecordsDir(context)
                if (dir != null && dir.exists()) {
                    val metaFile = File(dir, metaFileName)
                    if (metaFile.exists() && metaFile.isFile) {
                        val json = RustCacheManager.readFile(metaFile.absolutePath)
                        if (!TextUtils.isEmpty(json)) {
                            // Instead of parsing JSON, it takes the text between this key and the
                            // next quote, e.g. {"artwork":"abc"} yields abc. A missing key or
                            // empty value gives null.
                            val key = "\"artwork\":\""
                            val keyIndex = json.indexOf(key, 0)
                            if (keyIndex >= 0) {
                                val valueStart = keyIndex + key.length
                                val valueEnd = json.indexOf("\"", valueStart)
                                if (valueEnd > valueStart) {
                                    return json.substring(valueStart, valueEnd)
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

    fun deleteTempRecording() {
        try {
            val requiredPermissions = if (AndroidUtils2.isTiramisuOrLater())
                RadioConstants.VALUES.getMediaAudioPermissions()
            else
                RadioConstants.VALUES.getStoragePermissions()
            // Uses the same permission check as findTempRecording; without permission the temp
            // file is kept and nothing is reported.
            if (AndroidUtils.hasAllPermissions(activity, requiredPermissions)) {
                val storageDir: File? = dataManager.getTempDir(activity)
                if (storageDir != null) {
                    val tempFile = File(storageDir, "temp_record")
                    if (tempFile.isFile) {
                        tempFile.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
