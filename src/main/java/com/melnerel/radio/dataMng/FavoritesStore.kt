/*
 * Keeps the favorites list as a Gson-serialized JSON array under the key favorites_persistent in
 * the package-name preferences file, which is read and written through RustCacheManager.
 * migrateFavorites copies cache list 5 of a MediaDataManager into that key once, guarded by a
 * favorites_migrated flag. restoreFavorites goes the other way: it loads the stored list back into
 * cache list 5 and marks each model as a favorite. saveFavorites overwrites the stored JSON, and
 * loadFavorites is the shared reader. Every method catches its exceptions, so no failure reaches
 * the caller.
 */
package com.melnerel.radio.dataMng

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.model.PlayableModel
import java.io.File
import java.lang.reflect.Type

/**
 * 收藏持久化存储
 * <p>
 * 独立于缓存列表 type=5 的收藏持久化存储，
 * 存储在 "{包名}_preferences" 的 "favorites_persistent" 中。
 * 一次性迁移旧的 type=5 缓存数据。
 * </p>
 */
object FavoritesStore : RadioConstants {
    private val favoritesGson: Gson = GsonBuilder().create()
    /**
     * The TypeToken keeps the generic element type, so fromJson builds PlayableModel elements
     * instead of untyped maps.
     */
    private val favoritesListType: Type = object : TypeToken<ArrayList<PlayableModel>>() {}.getType()

    /**
     * 首次启动迁移：将旧缓存列表 type=5 数据复制到持久存储
     *
     * @param context 上下文
     */
    @JvmStatic
    fun migrateFavorites(context: Context, totalDataManager: MediaDataManager) {
        try {
            val appPath = File(context.getApplicationInfo().dataDir)
            val prefsName = context.getPackageName() + "_preferences"

            // 检查迁移标记
            if ("true" == RustCacheManager.readPrefsString(
                    appPath.getAbsolutePath(), prefsName, "favorites_migrated", "false"
                )
            ) {
                // Any stored value other than the exact string "true" lets migration proceed; an
                // unset key reads as "false".
                return
            }
            // 读取旧缓存列表中的收藏数据（type=5）
            val oldFavorites = totalDataManager.getCacheList(5)
            // With nothing to migrate, the flag is still set, so later calls skip the cache read
            // and leave favorites_persistent unchanged.
            if (oldFavorites == null || oldFavorites.isEmpty()) {
                RustCacheManager.writePrefsString(
                    appPath.getAbsolutePath(),
                    prefsName,
                    "favorites_migrated",
                    "true"
                )
                return
            }
            // 序列化并写入 favorites_persistent
            val json = favoritesGson.toJson(oldFavorites, favoritesListType)
            // If validation fails, neither key is written, so the flag stays unset and the next
            // call tries the migration again; an exception has the same effect.
            if (RustCacheManager.validateJson(json)) {
                RustCacheManager.writePrefsString(
                    appPath.getAbsolutePath(),
                    prefsName,
                    "favorites_persistent",
                    json
                )
                // The flag is written only after the data, so an interruption between the two
                // writes repeats the migration rather than losing it.
                RustCacheManager.writePrefsString(
                    appPath.getAbsolutePath(), prefsName, "favorites_migrated", "true"
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 从持久存储加载收藏列表
     *
     * @param context 上下文
     * @return 收藏列表，为空返回空列表
     */
    @JvmStatic
    fun loadFavorites(context: Context): ArrayList<PlayableModel> {
        try {
            val appPath = File(context.getApplicationInfo().dataDir)
            val prefsName = context.getPackageName() + "_preferences"
            // An unset key reads as "[]", which parses to an empty list.
            val json = RustCacheManager.readPrefsString(
                appPath.getAbsolutePath(), prefsName, "favorites_persistent", "[]"
            )
            if (!RustCacheManager.validateJson(json)) {
                return ArrayList<PlayableModel>()
            }
            val list = favoritesGson.fromJson<ArrayList<PlayableModel>?>(json, favoritesListType)
            // Gson returns null for a JSON null literal, hence the fallback.
            return if (list != null) list else ArrayList<PlayableModel>()
        } catch (e: Exception) {
            return ArrayList<PlayableModel>()
        }
    }

    /**
     * 从持久存储恢复收藏到缓存列表 type=5
     *
     * @param context 上下文
     */
    @JvmStatic
    fun restoreFavorites(context: Context, totalDataManager: MediaDataManager) {
        try {
            val favorites = loadFavorites(context)
            // An empty or unreadable store leaves cache list 5 as it was.
            if (!favorites.isEmpty()) {
                totalDataManager.putCacheList(5, favorites)
                // 标记所有模型为收藏
                for (model in favorites) {
                    model.setFavorite(true)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 保存收藏列表到持久存储
     *
     * @param context   上下文
     * @param favorites 收藏列表
     */
    @JvmStatic
    fun saveFavorites(context: Context, favorites: ArrayList<PlayableModel>) {
        try {
            val appPath = File(context.getApplicationInfo().dataDir)
            val prefsName = context.getPackageName() + "_preferences"
            val json = favoritesGson.toJson(favorites, favoritesListType)
            // The whole stored list is replaced; an invalid result skips the write and keeps the
            // previous favorites.
            if (RustCacheManager.validateJson(json)) {
                RustCacheManager.writePrefsString(
                    appPath.getAbsolutePath(),
                    prefsName,
                    "favorites_persistent",
                    json
                )
            }
        } catch (e: Exception) {
        }
    }
}
