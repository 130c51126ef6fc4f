/*
 * Three local station lists share one screen body: favourites, history and recent. Each public
 * screen passes its title, the version and a plain loader function. LocalRadioListScreen runs that
 * loader on Dispatchers.IO inside an effect keyed on version, so changing version reads storage
 * again. The result goes into models state, while the loading flag drives both the frame's
 * indicator and the content. The history and recent loaders also match their entries against the
 * key-5 cache list, the one the favourites loader reads.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.melnerel.radio.R
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * The favourite stations kept on the device (episodes and book chapters left out). The list is
 * read again whenever [version] changes.
 */
@Composable
fun RadioFavoritesScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // The loader is passed as a function reference, so it stays an ordinary non-composable
    // function that can run on the IO dispatcher.
    LocalRadioListScreen(stringResource(R.string.favorites), version, ::loadFavoriteRadios, onClose, onPlay, onAction, isTv, onBack, onRefresh, bottomPadding)
}

/**
 * The stations played lately, newest first, as kept in the "radio_history" preference. The list
 * is read again whenever [version] changes.
 */
@Composable
fun RadioHistoryScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    LocalRadioListScreen(stringResource(R.string.history), version, ::loadRadioHistory, onClose, onPlay, onAction, isTv, onBack, onRefresh, bottomPadding)
}

/**
 * The recent stations the data manager keeps under key 2, marked against the favourites. The
 * list is read again whenever [version] changes.
 */
@Composable
fun RadioRecentScreen(
    version: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    LocalRadioListScreen(stringResource(R.string.filter_recent), version, ::loadRecentRadios, onClose, onPlay, onAction, isTv, onBack, onRefresh, bottomPadding)
}

/**
 * A station list read from local storage off the main thread; the rows share or delete through
 * [onAction], and the empty hint shows once a read brought nothing.
 */
@Composable
private fun LocalRadioListScreen(
    title: String,
    version: Int,
    load: (Context) -> List<PlayableModel>,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    bottomPadding: Dp,
) {
    // The application context goes to the background read, so the read does not hold the activity
    // context.
    val context = LocalContext.current.applicationContext
    // These states are remembered without a key, so during a reload the previous list stays in
    // place until the new result replaces it.
    val models = remember { mutableStateOf<List<PlayableModel>>(emptyList()) }
    // This starts as true, so the first frame counts as loading rather than as a read that found
    // nothing.
    val loading = remember { mutableStateOf(true) }
    val listState = rememberLazyListState()

    // A new version cancels a read still in progress and starts a fresh one.
    LaunchedEffect(version) {
        loading.value = true
        // Only the read runs on IO; the assignment happens back in the effect's own context.
        models.value = withContext(Dispatchers.IO) { load(context) }
        loading.value = false
    }

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, loading.value) {
        // models and loading are passed as State objects, so the content reads their current
        // values itself.
        RadioDetailListContent(listState, bottomPadding, models, onPlay, onAction, loading).Content()
    }
}

/**
 * For example, a key-5 list holding a station, an episode and a book chapter gives just the
 * station. A null list gives an empty one.
 */
private fun loadFavoriteRadios(context: Context): List<PlayableModel> =
    MediaDataManager.get2(context).getCacheList(5)
        ?.filterIsInstance<PlayableModel>()
        ?.filter { !it.isEpisode && !it.isInAudioBook }
        .orEmpty()

private fun loadRecentRadios(context: Context): List<PlayableModel> {
    val manager = MediaDataManager.get2(context)
    val list = manager.getCacheList(2)?.filterIsInstance<PlayableModel>().orEmpty()
    if (list.isNotEmpty()) {
        // ArrayList(list) copies only the list, so the models inside it are the same objects that
        // are returned. An empty list skips the call.
        manager.updateFavoriteFlags(ArrayList(list), 5)
    }
    return list
}

/**
 * Reads the entries RadioHistory.saveToHistory writes; a malformed preference gives an empty list.
 */
private fun loadRadioHistory(context: Context): List<PlayableModel> {
    return try {
        // A missing preference falls back to "[]", which gives an empty list.
        val json = PreferenceManager.getDefaultSharedPreferences(context).getString("radio_history", "[]") ?: "[]"
        val array = JSONArray(json)
        val list = ArrayList<PlayableModel>()
        for (i in 0 until array.length()) {
            // Entries that are not JSON objects are skipped.
            val obj = array.optJSONObject(i) ?: continue
            // The id is read as a string and parsed. A numeric 42 becomes "42" and then 42, while
            // a non-numeric id such as "abc" becomes 0.
            val model = PlayableModel(
                obj.optString("id", "0").toLongOrNull() ?: 0L,
                obj.optString("name", ""),
                obj.optString("image", ""),
            )
            // optString gives "" for a missing key, so absent or empty fields keep the model's own
            // values.
            obj.optString("author").takeIf { it.isNotEmpty() }?.let { model.author = it }
            obj.optString("tags").takeIf { it.isNotEmpty() }?.let { model.tags = it }
            obj.optString("linkPlay").takeIf { it.isNotEmpty() }?.let { model.linkPlay = it }
            obj.optString("sourceRadio").takeIf { it.isNotEmpty() }?.let { model.sourceRadio = it }
            obj.optString("typeRadio").takeIf { it.isNotEmpty() }?.let { model.typeRadio = it }
            obj.optString("userAgentRadio").takeIf { it.isNotEmpty() }?.let { model.userAgentRadio = it }
            list.add(model)
        }
        if (list.isNotEmpty()) {
            MediaDataManager.get2(context).updateFavoriteFlags(list, 5)
        }
        list
    } catch (e: Exception) {
        // Any failure, such as malformed JSON, gives an empty list instead of an error.
        emptyList()
    }
}
