package com.melnerel.radio.ui.main.compose.tabs

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.melnerel.radio.dataMng.CollectionLoader
import com.melnerel.radio.dataMng.DownloadListModel
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Collections Tab ViewModel
 * 
 * Manages collection data with filtering support.
 */
class CollectionsTabViewModel(application: Application) : AndroidViewModel(application) {
    
    private val manager: MediaDataManager? = MediaDataManager.get2(application.applicationContext)
    
    private val _uiState = MutableStateFlow(CollectionsTabUiState())
    /**
     * This wraps the mutable flow with an eager start, so uiState mirrors _uiState from
     * construction. Its initialValue is only seen before the first collection.
     */
    val uiState: StateFlow<CollectionsTabUiState> = _uiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CollectionsTabUiState()
    )
    
    // Refresh trigger to force StateFlow emission
    private val _refreshTrigger = kotlinx.coroutines.flow.MutableStateFlow<Long>(0L)
    
    // Debouncing: track if refresh is in progress
    private var isRefreshing = false
    
    init {
        // Observe refresh trigger and force refresh when updated (skip initial emission)
        viewModelScope.launch {
            // The trigger is a StateFlow, so two triggerRefresh calls in the same millisecond
            // collapse into one emission and one refresh.
            _refreshTrigger.collect { timestamp ->
                if (timestamp > 0) { // Only refresh if timestamp is set (skip initial 0)
                    // Forced refreshes skip the isRefreshing check, so a forced refresh can run
                    // alongside an ordinary one. Whichever finishes last applies the last merge,
                    // and the earliest finally clears the flag for both.
                    refreshCollectionsInternal(forceRefresh = true)
                }
            }
        }
        
        // Initial load
        refreshIfNeeded()
    }
    
    /**
     * Check if app has storage permission
     */
    private fun hasStoragePermission(context: Context): Boolean {
        return try {
            (context as? Activity)?.let { activity ->
                val permissionResult = activity.javaClass.getMethod("checkStoragePermissions").invoke(activity)
                // A missing method, a non-Activity context or a non-Boolean result all count as no
                // permission.
                permissionResult as? Boolean ?: false
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Load collections from CollectionLoader
     * Also syncs favorite status with MediaDataManager
     */
    private fun loadCollections(context: Context, isBook: Boolean, hasPermission: Boolean): List<PlayableModel> {
        return try {
            // The downloads published to MediaStore and those kept in the app's folder
            val result = DownloadListModel.load(context, isBook)
            val items = result?.listModels?.toList() ?: emptyList()
            
            // Sync favorite status with MediaDataManager
            if (items.isNotEmpty()) {
                // Favorite flags are synced on a copy of the list. If updateFavoriteFlags changes
                // the models in place, those changes show in items, since only the list is copied
                // and the models are shared.
                manager?.updateFavoriteFlags(ArrayList(items), 5)
            }
            
            items
        } catch (e: Exception) {
            // A failed load becomes an empty list. Through the merge below, that keeps the items
            // already shown rather than clearing them.
            e.printStackTrace()
            emptyList()
        }
    }
    
    /**
     * Load cached collections from CollectionLoader
     */
    private fun loadCachedCollections(context: Context): List<PlayableModel> {
        return try {
            val result = CollectionLoader.loadCached(context)
            result?.listModels?.toList() ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
    
    /**
     * Refresh collections if needed
     * This is the public API that respects the isRefreshing flag
     */
    fun refreshIfNeeded() {
        // Prevent concurrent refresh calls
        if (isRefreshing) {
            return
        }
        refreshCollectionsInternal(forceRefresh = false)
    }
    
    /**
     * Request a forced refresh by updating the refresh trigger
     */
    fun triggerRefresh() {
        // The wall-clock time is always above zero, so the collector in init treats it as a real
        // request and not the initial value.
        _refreshTrigger.value = System.currentTimeMillis()
    }
    
    /**
     * Internal refresh method that performs the actual collection loading
     */
    private fun refreshCollectionsInternal(forceRefresh: Boolean) {
        // Use viewModelScope to ensure coroutine is tied to ViewModel lifecycle
        viewModelScope.launch {
            // Debouncing: if already refreshing, skip
            if (isRefreshing && !forceRefresh) {
                return@launch
            }
            
            // The flag is only read and written from viewModelScope coroutines and public calls on
            // the main thread. It is not guarded for calls from other threads.
            isRefreshing = true
            
            try {
                // The application context is never an Activity, so hasStoragePermission returns
                // false here. hasPermission is not used by loadCollections in any case.
                val context = getApplication<Application>().applicationContext
                
                // Get permission status with fallback
                val hasPermission = hasStoragePermission(context)
                
                // When force refresh, delay loading before reading the data
                if (forceRefresh) {
                    // Forced refreshes wait one second before reading, so writes made just before
                    // triggerRefresh have time to land in the loader's data.
                    delay(1000)
                }
                
                val cachedRadio = withContext(Dispatchers.IO) { loadCachedCollections(context) }
                
                val podcastList = withContext(Dispatchers.IO) { loadCollections(context, false, hasPermission) }
                val bookList = withContext(Dispatchers.IO) { loadCollections(context, true, hasPermission) }
                
                // Load complete, update state with lastUpdateTime
                // Also clean up removedXxxIds that are no longer in loaded items
                _uiState.update { currentState ->
                    // Filter out items that were manually removed by user
                    val filteredCachedRadio = cachedRadio.filter { it.id !in currentState.removedRadioIds }
                    // Filtering against the removed ids runs before those ids are pruned. An item
                    // the user removed stays hidden in this pass even though its id is still in
                    // the fresh load.
                    val filteredPodcastList = podcastList.filter { it.id !in currentState.removedPodcastIds }
                    val filteredBookList = bookList.filter { it.id !in currentState.removedBookIds }
                    
                    // Clean up removedXxxIds: only keep IDs that still exist in loaded items
                    val cleanedRemovedRadioIds = currentState.removedRadioIds.filter { id -> 
                        cachedRadio.any { it.id == id } 
                    }.toSet()
                    // A removed id survives only while the loader still returns that item. Once
                    // the source stops returning it, the id is dropped, so the set stays bounded
                    // by the loaded lists.
                    val cleanedRemovedPodcastIds = currentState.removedPodcastIds.filter { id -> 
                        podcastList.any { it.id == id } 
                    }.toSet()
                    val cleanedRemovedBookIds = currentState.removedBookIds.filter { id -> 
                        bookList.any { it.id == id } 
                    }.toSet()
                    
                    // Filter out manually removed items that might exist in currentState.radioItems
                    val filteredCurrentRadioItems = currentState.radioItems.filter { it.id !in currentState.removedRadioIds }
                    
                    // Merge: all loaded items + current items not in loaded list
                    val loadedRadioIds = filteredCachedRadio.map { it.id }.toSet()
                    // Cached radio rows come first and keep their loaded order. Rows already on
                    // screen but absent from this load are kept after them, so a load that misses
                    // an item does not drop it.
                    val mergedRadioItems = filteredCachedRadio + filteredCurrentRadioItems.filter { it.id !in loadedRadioIds }
                    // Since the merge already includes every current row, this branch only matters
                    // when both sides are empty. In that case it yields the same result as the
                    // merge.
                    val radioItemsToShow = if (mergedRadioItems.isEmpty() && filteredCurrentRadioItems.isNotEmpty()) {
                        filteredCurrentRadioItems
                    } else {
                        mergedRadioItems
                    }
                    
                    // Filter out manually removed items that might exist in currentState.podcastItems
                    val filteredCurrentPodcastItems = currentState.podcastItems.filter { it.id !in currentState.removedPodcastIds }
                    
                    // Similar handling for podcastItems
                    val loadedPodcastIds = filteredPodcastList.map { it.id }.toSet()
                    val mergedPodcastItems = filteredPodcastList + filteredCurrentPodcastItems.filter { it.id !in loadedPodcastIds }
                    val podcastItemsToShow = if (mergedPodcastItems.isEmpty() && filteredCurrentPodcastItems.isNotEmpty()) {
                        filteredCurrentPodcastItems
                    } else {
                        mergedPodcastItems
                    }
                    
                    // Filter out manually removed items that might exist in currentState.bookItems
                    val filteredCurrentBookItems = currentState.bookItems.filter { it.id !in currentState.removedBookIds }
                    
                    // Similar handling for bookItems
                    val loadedBookIds = filteredBookList.map { it.id }.toSet()
                    val mergedBookItems = filteredBookList + filteredCurrentBookItems.filter { it.id !in loadedBookIds }
                    val bookItemsToShow = if (mergedBookItems.isEmpty() && filteredCurrentBookItems.isNotEmpty()) {
                        filteredCurrentBookItems
                    } else {
                        mergedBookItems
                    }
                    
                    // isLoading is only ever set to false here. lastUpdateTime changes on every
                    // successful refresh, even when the lists stay the same, so state observers
                    // always get a new value.
                    currentState.copy(
                        radioItems = radioItemsToShow,
                        podcastItems = podcastItemsToShow,
                        bookItems = bookItemsToShow,
                        isLoading = false,
                        lastUpdateTime = System.currentTimeMillis(),
                        // Clean up removedXxxIds to prevent infinite growth
                        removedRadioIds = cleanedRemovedRadioIds,
                        removedPodcastIds = cleanedRemovedPodcastIds,
                        removedBookIds = cleanedRemovedBookIds
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On an unexpected failure only isLoading is cleared. Items and removed ids stay
                // as they were.
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false
                    )
                }
            } finally {
                // Always reset refreshing flag
                isRefreshing = false
            }
        }
    }
    
    /**
     * Remove item from radioItems list after favorite operation
     * Called when user removes from favorites (not delete)
     */
    fun removeItemFromList(itemId: Long) {
        // Each removal records the id in removedRadioIds, so the next refresh cannot bring the
        // item back from the cache. The id is pruned once the cache no longer holds it.
        _uiState.update { currentState ->
            val updatedItems = currentState.radioItems.filter { it.id != itemId }
            currentState.copy(
                radioItems = updatedItems,
                // Add to removedRadioIds to prevent item from reappearing on refresh
                removedRadioIds = currentState.removedRadioIds + itemId
            )
        }
    }
    
    /**
     * Remove item from podcast or book list
     * Called when user removes from favorites (not delete)
     * 
     * @param itemId The ID of the item to remove
     * @param isBook true for book, false for podcast
     */
    fun removeItem(itemId: Long, isBook: Boolean) {
        // This follows the same rule as removeItemFromList, applied to the book or podcast list
        // chosen by isBook.
        _uiState.update { currentState ->
            if (isBook) {
                val updatedItems = currentState.bookItems.filter { it.id != itemId }
                currentState.copy(
                    bookItems = updatedItems,
                    removedBookIds = currentState.removedBookIds + itemId
                )
            } else {
                val updatedItems = currentState.podcastItems.filter { it.id != itemId }
                currentState.copy(
                    podcastItems = updatedItems,
                    removedPodcastIds = currentState.removedPodcastIds + itemId
                )
            }
        }
    }
    
    /**
     * Set filter for collections
     */
    fun setFilter(filter: CollectionFilter) {
        _uiState.update { currentState ->
            currentState.copy(filter = filter)
        }
    }
}
