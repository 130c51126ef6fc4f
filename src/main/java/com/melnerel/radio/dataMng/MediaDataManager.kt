/*
 * Keeps the app's cached model lists and decides where files live on disk. A single instance,
 * built through get2, wraps an EntryCache whose integer keys are paired at construction with Gson
 * list types. Callers read and replace whole lists by key through getCacheList and putCacheList,
 * then call invalidateCache to persist them. Key 5 holds favorites: reads strip null entries and
 * flag each model as favorite, and refreshType, syncWithServer and the migration steps rewrite
 * that list. The directory helpers choose between a folder under the external storage root and
 * app-specific folders, based on the skip preference, Android version, mounted state and granted
 * permissions.
 */
package com.melnerel.radio.dataMng

import android.app.Application
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.cache.EntryCache
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.model.HomeModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.setting.AppPreferences
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import java.io.File

@Suppress("unchecked_cast")
class MediaDataManager private constructor(context: Context) : RadioConstants {

    /**
     * Becomes null after release; each method that touches the cache checks for null first and
     * then returns null, false or does nothing.
     */
    private var cache: EntryCache? = null
    var migrated = false
    var syncEnabled = false
    var lastFetchTime = 0L
    var lastUpdateTime = 0L
    var lastSyncTime = 0L
    var lastPlayedUrl: String? = null
    var lastSearch: String? = null
    var sessionKey: String? = null
    var categories: Array<String>? = null

    init {
        // The lambda passes this instance to resolveCacheDir, so the cache directory comes from
        // getCacheRoot. Each register call pairs an integer list key with the Gson type of that
        // list. For example, key 5 is paired with a list of PlayableModel, which matches the casts
        // used on key 5 below.
        cache = EntryCache { resolveCacheDir(this, context) }.apply {
            register(12, HomeListToken().type)
            register(2, PlayableListToken3().type)
            register(16, PodCastListToken2().type)
            register(25, GenreListToken3().type)
            register(5, PlayableListToken4().type)
            register(10, PlayableListToken5().type)
            register(4, ThemeListToken().type)
            register(15, CollectionListToken().type)
            register(
                19,
                GenreListToken().type,
            )
            register(20, GenreListToken2().type)
            register(
                22,
                PodCastListToken().type,
            )
            register(
                24,
                PlayableListToken().type,
            )
            register(
                27,
                AudioBookListToken().type,
            )
            register(
                28,
                AudioBookListToken2().type,
            )
            register(
                26,
                PlayableListToken2().type,
            )
        }
    }

    /**
     * Returns the ".temp" folder under the storage root, or under cacheDir when there is no root.
     * When ensureDir fails and returns null, it falls back to cacheDir itself, so this never
     * returns null.
     */
    fun getCacheRoot(context: Context): File {
        val base = getStorageRoot(context)
        val tempDir = ensureDir(base ?: context.cacheDir, ".temp")
        return tempDir ?: context.cacheDir
    }

    /**
     * Asks RustCacheManager to create the folder only when it is missing, and returns the folder
     * path either way. It returns null only when dir is null or a call throws.
     */
    private fun ensureDir(dir: File?, name: String): File? {
        if (dir == null) return null
        return try {
            val folder = File(dir, name)
            if (!folder.exists()) {
                RustCacheManager.createDirectory(folder.absolutePath)
            }
            folder
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getTempDir(mContext: Context): File? = ensureDir(getStorageRoot(mContext), ".temp")

    /**
     * When the skip preference is set, on Android Q or later, when external storage is not
     * mounted, or when the needed permissions are missing, this uses the app-specific folder. The
     * permissions checked are media-audio on Tiramisu and later, and storage permissions before
     * that. Only otherwise does it use the "radio_on_free" folder under the external storage root.
     * Any exception gives null.
     */
    fun getStorageRoot(mContext: Context): File? {
        return try {
            if (AppPreferences.isSkipNow(mContext) || AndroidUtils2.isQOrLater() || !AndroidUtils.isExternalStorageMounted() || !AndroidUtils.hasAllPermissions(mContext, if (AndroidUtils2.isTiramisuOrLater()) RadioConstants.VALUES.getMediaAudioPermissions() else RadioConstants.VALUES.getStoragePermissions())) {
                getExternalOrCacheDir(mContext)
            } else {
                ensureDir(Environment.getExternalStorageDirectory(), "radio_on_free")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getCacheList(type: Int): ArrayList<*>? {
        val c = cache ?: return null
        // Favorites: null entries are dropped (and the cleaned list stored), the rest are flagged as favorite
        if (type == 5) {
            // Works on a copy, so callers never hold the cached list itself. The models inside are
            // still the same objects, which is why setting isFavorite sticks. For example, [A,
            // null, B] returns [A, B] with both flagged, and the cleaned list is written back. A
            // null or empty raw list falls through to a plain getList(5).
            val raw = c.getList(5)
            if (!raw.isNullOrEmpty()) {
                val list = ArrayList(raw)
                var replaced = false
                val fresh = list.mapNotNull { item ->
                    val model = item as PlayableModel? ?: return@mapNotNull null.also {
                        replaced = true
                    }
                    model.apply { isFavorite = true }
                }
                if (replaced) {
                    c.setList(5, ArrayList(fresh))
                }
                return ArrayList(fresh)
            }
        }
        return c.getList(type)
    }

    /**
     * Tries the external files dir first, then the external cache dir, then the internal cacheDir.
     */
    private fun getExternalOrCacheDir(context: Context): File? = context.getExternalFilesDir(null)
        ?: context.externalCacheDir ?: context.cacheDir

    /**
     * The file name comes from model.path only for an offline file with a non-empty path;
     * otherwise it is getNameFileDownload(). The name is looked up first in getDownloadedDir and
     * then in getDownloadDir. The second lookup only differs when getDownloadDir picks the public
     * folder. Nothing is searched if the first directory is null.
     */
    fun findDownloadedFile(mContext: Context, model: PlayableModel): File? {
        return try {
            val downloadFile = getDownloadedDir(mContext, model)
            if (downloadFile != null) {
                var existPath = model.path
                if (!model.isOfflineFile() || existPath == null || 0 == existPath.length) {
                    existPath = model.getNameFileDownload()
                }
                val filePath = File(downloadFile, existPath)
                if (filePath.exists() && filePath.isFile) {
                    return filePath
                }
                val oldPath = getDownloadDir(mContext, model)
                if (oldPath != null) {
                    val oldFilePath = File(oldPath, existPath)
                    if (oldFilePath.exists() && oldFilePath.isFile) {
                        return oldFilePath
                    }
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Its condition is not the one getStorageRoot uses. It needs the skip preference to be set, an
     * Android version before Q, and the permissions granted. For example, with skip set on Android
     * P and permissions granted, downloads go to radio_on_free/downloaded, while getStorageRoot
     * would pick the app-specific folder. In every other case it defers to getDownloadedDir.
     */
    fun getDownloadDir(mContext: Context, model: PlayableModel): File? =
        if (AppPreferences.isSkipNow(mContext) && !AndroidUtils2.isQOrLater() && AndroidUtils.hasAllPermissions(
                mContext,
                if (AndroidUtils2.isTiramisuOrLater()) RadioConstants.VALUES.getMediaAudioPermissions() else RadioConstants.VALUES.getStoragePermissions()
            )
        ) {
            val mParentFolder = File(Environment.getExternalStorageDirectory(), "radio_on_free")
            if (!mParentFolder.exists()) {
                RustCacheManager.createDirectory(mParentFolder.absolutePath)
            }
            ensureDir(mParentFolder, if (model.isInAudioBook) "downloaded_book" else "downloaded")
        } else getDownloadedDir(mContext, model)

    /**
     * Uses the same three-part condition as getDownloadDir, but for the "records" subfolder;
     * otherwise it defers to getRecordsFolder.
     */
    fun getRecordsDir(mContext: Context): File? = if (AppPreferences.isSkipNow(mContext) && !AndroidUtils2.isQOrLater() && AndroidUtils.hasAllPermissions(
            mContext,
            if (AndroidUtils2.isTiramisuOrLater()) RadioConstants.VALUES.getMediaAudioPermissions() else RadioConstants.VALUES.getStoragePermissions()
        )
    ) {
        val mParentFolder = File(Environment.getExternalStorageDirectory(), "radio_on_free")
        if (!mParentFolder.exists()) {
            RustCacheManager.createDirectory(mParentFolder.absolutePath)
        }
        ensureDir(mParentFolder, "records")
    } else getRecordsFolder(mContext)

    /**
     * Audiobook models use "downloaded_book", every other model uses "downloaded", both under
     * getStorageRoot.
     */
    fun getDownloadedDir(mContext: Context, model: PlayableModel): File? {
        val root = getStorageRoot(mContext)
        if (root == null) return null
        return ensureDir(root, if (model.isInAudioBook) "downloaded_book" else "downloaded")
    }

    fun getRecordsFolder(mContext: Context): File? {
        val root = getStorageRoot(mContext)
        if (root == null) return null
        return ensureDir(root, "records")
    }

    /**
     * True only when the file exists on disk and the model is also listed in the matching
     * downloaded list; see getFavoriteFilePath.
     */
    fun isDownloaded(mContext: Context, model: PlayableModel): Boolean {
        val favoriteFilePath = getFavoriteFilePath(mContext, model)
        return !TextUtils.isEmpty(favoriteFilePath)
    }

    /**
     * Membership relies on each model's equals: podcasts are looked up in list 22, audiobooks in
     * list 27, and any other model type is never reported as favorite here.
     */
    fun isFavorite(model: AbstractModel): Boolean = when (model) {
        is PodCastModel -> {
            val log = getCacheList(22)
            if (log != null && !log.isEmpty()) {
                log.contains(model)
            } else {
                false
            }
        }
        is AudioBookModel -> {
            val log = getCacheList(27)
            if (log != null && !log.isEmpty()) {
                log.contains(model)
            } else {
                false
            }
        }
        else -> false
    }

    fun removeFavoriteById(id: Long): Boolean {
        // getCacheList(5) hands back a copy, so the removals only take effect through the
        // putCacheList call below. Every entry whose id matches is removed, not just the first
        // one.
        val log = getCacheList(5) as ArrayList<PlayableModel?>?
        if (log.isNullOrEmpty()) {
            return false
        }
        var removed = false
        val it = log.iterator()
        while (it.hasNext()) {
            if ((it.next()?.id ?: continue) == id) {
                it.remove()
                removed = true
            }
        }
        if (removed) {
            putCacheList(5, log)
        }
        return removed
    }

    /**
     * Linear scan that returns the first model with the given id, or null when the list is null,
     * empty or has no match.
     */
    private fun findModelById(list: ArrayList<PlayableModel>?, id: Long): PlayableModel? {
        try {
            if (list != null && list.isNotEmpty()) {
                for (data in list) {
                    if (data.id == id) {
                        return data
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Linear scan; true as soon as any element has the given id.
     */
    private fun containsId(list: ArrayList<out AbstractModel>?, id: Long): Boolean {
        try {
            if (list != null && list.isNotEmpty()) {
                for (data in list) {
                    if (data.id == id) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The unchecked cast lets any list type be stored under any key; a null value is passed
     * through to setList.
     */
    fun putCacheList(type: Int, value: ArrayList<*>?) {
        cache?.setList(type, value as ArrayList<Any?>?)
    }

    /**
     * True only when both lists have the same non-zero size and equal elements at every index. For
     * example, [A,B] vs [A,B] gives true, [A,B] vs [B,A] gives false, and two empty lists give
     * false.
     */
    private fun isSameList(aa: ArrayList<out AbstractModel>?, bb: ArrayList<out AbstractModel>?): Boolean = try {
        var change = false
        val sizeA = aa?.size ?: 0
        val sizeB = bb?.size ?: 0
        if (sizeB > 0 && sizeA == sizeB) {
            for (i in 0 until sizeA) {
                val a = aa!![i]
                val b = bb!![i]
                if (a != b) {
                    change = false
                    break
                }
                change = true
            }
            change
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Asks the cache to persist the list for this key; callers run it after putCacheList.
     */
    fun invalidateCache(type: Int) { cache?.persist(type) }
    fun initAnalytics(context: Application, yandexApiSdk: String) {
        try {
            // Activates AppMetrica only for a non-empty key of exactly 36 characters that contains
            // a hyphen, the length of a hyphenated UUID string. Any failure is printed and
            // ignored.
            if (!TextUtils.isEmpty(yandexApiSdk) && yandexApiSdk.length == 36 && yandexApiSdk.contains(
                    "-",
                )
            ) {
                // Creating an extended library configuration.
                val configuration = AppMetricaConfig.newConfigBuilder(yandexApiSdk).build()
                // Initializing the AppMetrica SDK.
                AppMetrica.activate(context, configuration)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads one list from the cache. When key 2 is reloaded, the favorites are reloaded first,
     * so that the isFavorite flags on list 2 are computed against fresh favorites.
     */
    fun refreshType(type: Int) {
        val c = cache ?: return
        c.load(type)
        if (type == 2) {
            refreshType(5)
            updateFavoriteFlags(getCacheList(2) as ArrayList<out AbstractModel>?, 5)
        }
    }

    /**
     * Inserts the value at position 0 of the list for this key, so it becomes the first entry.
     */
    fun putCacheValue(key: Int, value: Any) { cache?.insertAt(key, 0, value) }
    /**
     * Despite its name, this calls the cache's remove for the value and returns that result, or
     * false when the cache is gone.
     */
    fun hasCacheEntry(key: Int, value: Any) = cache?.remove(key, value) ?: false
    /**
     * Preloads every registered list, then marks each favorite model as favorite. The copy only
     * protects the iteration; the flags land on the shared model objects.
     */
    fun reloadFavorites() {
        if (cache != null) {
            cache!!.preloadAll()
            val list = getCacheList(5) as ArrayList<PlayableModel>?
            if (!list.isNullOrEmpty()) {
                ArrayList(list).forEach { it.isFavorite = true }
            }
        }
    }

    /**
     * Returns a path only when the downloaded file exists and the model is also in list 26
     * (audiobooks) or list 10 (others). A file on disk with no matching list entry gives null.
     */
    fun getFavoriteFilePath(mContext: Context, model: PlayableModel): String? {
        val filePath = findDownloadedFile(mContext, model)
        if (filePath != null && filePath.exists() && filePath.isFile) {
            val listDownloaded = getCacheList(if (model.isInAudioBook) 26 else 10)
            if (!listDownloaded.isNullOrEmpty()) {
                for (element in listDownloaded) {
                    if (element == model) {
                        return filePath.absolutePath
                    }
                }
            }
        }
        return null
    }

    /**
     * Joins the ids of favorites that are not episodes and have a positive id. For example, ids 7,
     * an episode with id 9, 0 and 12 give "7,12". It returns an empty string when there are none
     * or an exception occurs.
     */
    fun getTrackListIdFavorite(): String {
        val builder = StringBuilder()
        try {
            val lst = getCacheList(5) as ArrayList<PlayableModel?>?
            if (lst != null && !lst.isEmpty()) {
                for (item in lst) {
                    val model = item ?: continue
                    if (!model.isEpisode && model.id > 0) {
                        if (0 < builder.length) {
                            builder.append(",")
                        }
                        builder.append(model.id)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Sets each model's flag to true or false from id membership in list type, so absent models
     * are cleared. A null or empty favorites list clears every flag.
     */
    fun updateFavoriteFlags(list: ArrayList<out AbstractModel>?, type: Int) {
        val favoriteList = getCacheList(type) as ArrayList<out AbstractModel>?
        if (!list.isNullOrEmpty()) {
            for (model in list) {
                model.isFavorite = containsId(favoriteList, model.id)
            }
        }
    }

    /**
     * Episodes and audiobook entries are left untouched. Every other favorite is updated from the
     * server entry with the same id, or removed when the server lacks it. For example, local [id1,
     * id2, episode] with server [id1] keeps id1 updated, drops id2 and keeps the episode. An empty
     * local list skips the write.
     */
    fun syncWithServer(listFromServers: ArrayList<PlayableModel>) {
        try {
            val log = getCacheList(5) as ArrayList<PlayableModel>?
            if (!log.isNullOrEmpty()) {
                val iterator = log.iterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    if (data.isEpisode || data.isInAudioBook) continue
                    val item = findModelById(listFromServers, data.id)
                    if (item != null) {
                        data.updateRadio(item)
                        continue
                    }
                    iterator.remove()
                }
                putCacheList(5, log)
                invalidateCache(5)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Besides persisting, a favorites list is also handed to FavoritesStore.saveFavorites.
     */
    fun invalidateAndSync(type: Int, context: Context) {
        invalidateCache(type)
        if (type == 5) {
            getCacheList(5)?.let { list ->
                FavoritesStore.saveFavorites(context, list as ArrayList<PlayableModel>)
            }
        }
    }

    /**
     * Order matters here. Favorites are reloaded and migrated first, and restoreFavorites runs
     * only if list 5 is still empty afterwards. The legacy migration runs last and is guarded by a
     * preference flag. The flag is written once the call returns, even when the migration caught
     * an exception, so it runs at most once while that preference persists.
     */
    fun restoreAndSaveFavorites(context: Context) {
        reloadFavorites()
        FavoritesStore.migrateFavorites(context, this)
        val list = getCacheList(5)
        if (list.isNullOrEmpty()) {
            FavoritesStore.restoreFavorites(context, this)
        }
        val prefs = context.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("favorites_migration_done", false)) {
            migrateLegacyFavorites()
            prefs.edit().putBoolean("favorites_migration_done", true).apply()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun migrateLegacyFavorites() {
        try {
            // A missing or empty favorites list ends the migration with nothing written.
            val favorites = getCacheList(5) as? ArrayList<PlayableModel> ?: return
            if (favorites.isEmpty()) return

            val podcasts = (getCacheList(22) as? ArrayList<PodCastModel>)
                ?: ArrayList()
            val books = (getCacheList(27) as? ArrayList<AudioBookModel>)
                ?: ArrayList()

            // The existing-id sets are taken before the loops, so a favorite is skipped only if
            // its id was already in the podcast or audiobook list beforehand.
            val existingPodcastIds = podcasts.map { it.id }.toSet()
            val existingBookIds = books.map { it.id }.toSet()
            val migratedPodcastIds = mutableSetOf<Long>()
            val migratedBookIds = mutableSetOf<Long>()
            val migratedModels = mutableListOf<PlayableModel>()

            // Migrate podcast episodes
            for (model in favorites) {
                // A favorite episode that is not an audiobook entry becomes a PodCastModel. Its
                // artist falls back from author to tags to "", and its feed URL and link come from
                // linkPlay and urlWebsite.
                if (model.isEpisode && !model.isInAudioBook && model.id !in existingPodcastIds) {
                    val podcast = PodCastModel(
                        model.id,
                        model.name ?: "",
                        model.getArtWork("") ?: ""
                    )
                    podcast.artistName = model.author ?: model.tags ?: ""
                    podcast.feedUrl = model.linkPlay
                    podcast.link = model.urlWebsite
                    podcasts.add(podcast)
                    migratedPodcastIds.add(model.id)
                    migratedModels.add(model)
                }
            }

            // Migrate audiobooks (flagged entries that aren't yet in audiobook cache)
            for (model in favorites) {
                // A favorite audiobook entry becomes an AudioBookModel; both descriptions fall
                // back from tags to author to "".
                if (model.isInAudioBook && model.id !in existingBookIds) {
                    val book = AudioBookModel(
                        model.id,
                        model.name ?: "",
                        model.getArtWork("") ?: ""
                    )
                    book.shortDes = model.tags ?: model.author ?: ""
                    book.des = model.tags ?: model.author ?: ""
                    books.add(book)
                    migratedBookIds.add(model.id)
                    migratedModels.add(model)
                }
            }

            // Save new podcast/book caches (only if new items were added)
            if (migratedPodcastIds.isNotEmpty()) {
                putCacheList(22, podcasts)
                invalidateCache(22)
            }
            if (migratedBookIds.isNotEmpty()) {
                putCacheList(27, books)
                invalidateCache(27)
            }

            // Remove migrated entries from FAVORITE cache
            if (migratedModels.isNotEmpty()) {
                // remove drops the first element equal to each migrated model; only lists that
                // actually changed are written and persisted.
                migratedModels.forEach { favorites.remove(it) }
                putCacheList(5, favorites)
                invalidateCache(5)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Flushes the cache entries and clears the singleton, so the next get2 builds a new manager.
     * This instance keeps working afterwards, but without a cache.
     */
    fun release() {
        cache?.let {
            it.flushEntries()
            cache = null
        }
        instance = null
    }

    companion object {
        @Volatile
        private var instance: MediaDataManager? = null

        /**
         * Double-checked locking on the volatile field means concurrent first calls build only one
         * manager.
         */
        fun get2(mContext: Context) =
            instance ?: synchronized(this) {
                instance ?: MediaDataManager(mContext).also { instance = it }
            }

        private fun resolveCacheDir(c: MediaDataManager, ctx: Context): File = c.getCacheRoot(ctx)
    }

}

/**
 * Each subclass captures a full parameterized list type for Gson, which generic erasure would
 * otherwise lose. Tokens with the same element type give equal types, yet each one is registered
 * under its own key.
 */
private class GenreListToken : TypeToken<ArrayList<GenreModel?>?>()
private class GenreListToken2 : TypeToken<ArrayList<GenreModel?>?>()
private class PodCastListToken : TypeToken<ArrayList<PodCastModel?>?>()
private class PlayableListToken : TypeToken<ArrayList<PlayableModel?>?>()
private class AudioBookListToken : TypeToken<ArrayList<AudioBookModel?>?>()
private class AudioBookListToken2 : TypeToken<ArrayList<AudioBookModel?>?>()
private class PlayableListToken2 : TypeToken<ArrayList<PlayableModel?>?>()
private class HomeListToken : TypeToken<ArrayList<HomeModel?>?>()
private class PlayableListToken3 : TypeToken<ArrayList<PlayableModel?>?>()
private class PodCastListToken2 : TypeToken<ArrayList<PodCastModel?>?>()
private class GenreListToken3 : TypeToken<ArrayList<GenreModel?>?>()
private class PlayableListToken4 : TypeToken<ArrayList<PlayableModel?>?>()
private class PlayableListToken5 : TypeToken<ArrayList<PlayableModel?>?>()
private class ThemeListToken : TypeToken<ArrayList<ThemeModel?>?>()
private class CollectionListToken : TypeToken<ArrayList<CollectionModel?>?>()
