package com.melnerel.radio.dataMng

import android.content.Context
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.model.PlayableModel

/**
 * The downloaded podcast episodes or audiobook chapters: those published to MediaStore (read only
 * with the media permission) and those kept in the app's own download folder (cache lists 10 and
 * 26, written by MyDownloadManager when the permission is missing).
 */
object DownloadListModel {

    @JvmStatic
    fun load(context: Context, isBook: Boolean): ResultModel<PlayableModel> {
        val list = ArrayList<PlayableModel>()
        try {
            // From Android 13, audio is read under the media-audio permissions instead of the
            // storage ones.
            val permissions = if (AndroidUtils2.isTiramisuOrLater())
                RadioConstants.VALUES.getMediaAudioPermissions()
            else
                RadioConstants.VALUES.getStoragePermissions()
            // Without the permission, only entries from the app's own download folder are listed.
            if (AndroidUtils.hasAllPermissions(context, permissions)) {
                CollectionLoader.load(context, isBook)?.listModels?.let { list.addAll(it) }
            }
            val manager = MediaDataManager.get2(context)
            // Cache list 26 holds audiobook chapters and list 10 holds podcast episodes.
            val cached = manager.getCacheList(if (isBook) 26 else 10)
            if (!cached.isNullOrEmpty()) {
                // An entry already found in MediaStore with the same id is not added again, so a
                // file in both places appears once.
                for (item in cached) {
                    val model = item as? PlayableModel ?: continue
                    // Only entries whose file is still in the download folder count.
                    if (list.none { it.id == model.id } && manager.isDownloaded(context, model)) {
                        list.add(model)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Even after a failure this is STATUS_OK with whatever was gathered so far, which may be
        // empty.
        return ResultModel<PlayableModel>(ResultModel.STATUS_OK).apply { listModels = list }
    }
}
