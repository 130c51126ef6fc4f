/*
 * Persists favorite TV channels as a JSON array in one private SharedPreferences entry. Every
 * operation reloads the full list from preferences, changes it and writes it back, so no list is
 * cached in memory, and channels are matched by id. Load and save errors are printed and
 * swallowed, and a failed load yields an empty list.
 */
package com.melnerel.radio.dataMng

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.model.TvChannelModel

import java.lang.reflect.Type

object TvChannelStore {
    private const val PREF = "tv_favorites_prefs"
    private const val KEY = "tv_favorites_json"

    private val gson = GsonBuilder().create()
    private val favoritesType: Type =
        object : TypeToken<ArrayList<TvChannelModel>>() {}.type

    @JvmStatic
    fun loadFavorites(context: Context): ArrayList<TvChannelModel> {
        return try {
            val sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            // A missing key reads as an empty JSON array, and a null result from Gson also becomes
            // an empty list.
            val json = sp.getString(KEY, "[]") ?: "[]"
            gson.fromJson<ArrayList<TvChannelModel>>(json, favoritesType) ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    @JvmStatic
    fun saveFavorites(context: Context, favorites: ArrayList<TvChannelModel>) {
        try {
            val sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            val json = gson.toJson(favorites, favoritesType)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sp.edit().putString(KEY, json).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isFavorite(context: Context, channelId: Long): Boolean {
        return loadFavorites(context).any { it.id == channelId }
    }

    @JvmStatic
    fun addFavorite(context: Context, channel: TvChannelModel) {
        val list = loadFavorites(context)
        // A channel whose id is already stored is ignored; new favorites go to index 0, so the
        // list is newest first.
        if (list.any { it.id == channel.id }) return
        list.add(0, channel)
        saveFavorites(context, list)
    }

    @JvmStatic
    fun removeFavorite(context: Context, channelId: Long) {
        val list = loadFavorites(context)
        val removed = list.removeAll { it.id == channelId }
        // Preferences are written only when at least one entry was actually removed.
        if (removed) saveFavorites(context, list)
    }

    /** Adds the channel if it is not a favorite yet, otherwise removes it; returns the new state. */
    @JvmStatic
    fun toggleFavorite(context: Context, channel: TvChannelModel): Boolean {
        return if (isFavorite(context, channel.id)) {
            removeFavorite(context, channel.id)
            false
        } else {
            addFavorite(context, channel)
            true
        }
    }
}
