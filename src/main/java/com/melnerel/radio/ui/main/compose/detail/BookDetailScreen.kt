/*
 * Shows one audiobook's detail as a single lazy list. BookDetailScreen gets a per-book
 * BookDetailViewModel and collects its ui state and paged chapters. It passes these, with the
 * activity's download manager and cached favourites, to BookDetailHeaderContent for the header
 * item and to BookDetailItemRenderer for each chapter row, then appends the paging footer. A tick
 * from the activity makes the screen read the favourites again, and the tick is copied into a
 * state that the rows read for their download flags. bookDetailHeaderWrapper lays out the header
 * from the book and the optional ui state.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * An audiobook with its chapters: the header item (title bar, cover, subscribe button,
 * description), then the chapters page by page with play, download and favourite, then the
 * paging footer. The header's refresh button loads the book again.
 */
@Composable
fun BookDetailScreen(
    book: AudioBookModel,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onSubscribe: () -> Unit = {},
    bottomPadding: Dp = 0.dp,
) {
    val context = LocalContext.current
    // The view model factory below needs the Application to build BookDetailViewModel.
    val application = context.applicationContext as Application
    // Keyed per book, so each book keeps its own chapter pages.
    val viewModel: BookDetailViewModel = viewModel(key = "book_detail_${book.id}", factory = object : ViewModelProvider.Factory {
        // The factory builds BookDetailViewModel whatever class is asked for; the cast matches
        // because viewModel() here requests that type.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BookDetailViewModel(application, book) as T
    })
    val uiState = viewModel.uiState.collectAsState()
    // Chapters arrive as paging items; indexing them in the rows below can start the next page
    // load.
    val items = viewModel.pagingData.collectAsLazyPagingItems()
    // The composition's context must be RadioONMainActivity itself, or this cast throws; the
    // activity supplies the update tick and the download manager.
    val activity = context as RadioONMainActivity
    // The manager is looked up once per context and kept across recompositions.
    val dataManager = remember(context) { MediaDataManager.get2(context) }
    // The activity's counter moves when downloads or favourites change; the rows then check their
    // download flag again.
    val updatesTick = activity.getUpdatesTick()
    // Created once for the screen and starts at 0 until the effect below copies in the first tick.
    val downloadTick = remember { mutableStateOf(0L) }
    // Runs after composition whenever the tick changes. For example, a tick going from 3 to 4 sets
    // downloadTick to 4, which recomposes the rows that read it.
    LaunchedEffect(updatesTick) {
        downloadTick.value = updatesTick
    }
    // Cache list 5 is read again on each tick change; if it is not an ArrayList, the as? cast
    // gives null and the rows get no favourites.
    @Suppress("UNCHECKED_CAST")
    val favorites = remember(updatesTick) { dataManager.getCacheList(5) as? ArrayList<PlayableModel> }

    // System back closes the screen through onClose rather than calling onBack.
    BackHandler(onBack = onClose)

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = AppTheme.colors.background,
    ) {
        // bottomPadding is added to the 8dp bottom padding; for example, 56dp gives 64dp below the
        // last row.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 8.dp + bottomPadding),
        ) {
            // The fixed key keeps the header item's identity while chapter pages are added or
            // refreshed.
            item(key = "book_header") {
                // A null onBack is wrapped into a lambda that does nothing, so the header always
                // gets a callable back action.
                with(
                    BookDetailHeaderContent(
                        book, dataManager, context, onClose, isTv, { onBack?.invoke() },
                        {
                            // A refresh first reloads the book in the view model, then refreshes
                            // the chapter pages, and only then tells the caller through onRefresh.
                            viewModel.reload()
                            items.refresh()
                            onRefresh?.invoke()
                        },
                        onSubscribe, uiState,
                    )
                ) { ItemContent() }
            }
            // Chapter rows have no keys, so they are matched by position, and a new renderer is
            // built for each row on every composition.
            items(count = items.itemCount) { index ->
                BookDetailItemRenderer(items, activity.downloadManager, favorites, onPlay, onAction, downloadTick).renderItem(this, index)
            }
            // The footer follows the last chapter and depends on the paging load state.
            pagingFooter(items)
        }
    }
}

/**
 * The book state the header shows; null before the screen has one.
 */
internal fun State<BookDetailUiState?>.getBookStateWrapper(): BookDetailUiState? = value

/**
 * Header item of the book detail list. The slots follow BookDetailHeaderContent: [onOpenDetail]
 * closes the screen, [isFilterEnabled] is the TV flag of the title bar, [onOpenAuthor] is its back
 * button, [onOpenGenre] its refresh button, and [onOpenCallback] the subscribe button. Below the
 * bar: the cover with name and short description beside the subscribe button, then the
 * description, or the load error.
 */
@Composable
internal fun bookDetailHeaderWrapper(
    book: AudioBookModel,
    state: BookDetailUiState?,
    onOpenDetail: () -> Unit,
    isFilterEnabled: Boolean,
    isSubscribed: Boolean,
    onOpenAuthor: () -> Unit,
    onOpenGenre: () -> Unit,
    onOpenCallback: () -> Unit,
) {
    val context = LocalContext.current
    // The cover URL is built once per book id from the CDN preference, like the author portraits.
    val cover = remember(book.id) { book.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
    val colors = AppTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The book name also titles the bar; a null name gives an empty title.
        SectionHeader(book.name.orEmpty(), onOpenDetail, isFilterEnabled, onOpenAuthor, onOpenGenre, null)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The card colour shows behind the cover while it loads or when it fails, and because
            // the background comes after the clip it stays within the rounded 96dp shape.
            AsyncImage(
                model = cover,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(96.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(colors.cardBackground),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column the width left after the 96dp cover, the 12dp
            // spacer and the 48dp button.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = book.name.orEmpty(),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Without a short description, only the name is shown beside the cover.
                book.shortDes?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.textSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // pressed follows isSubscribed, so the button looks held while the book is subscribed;
            // a 50dp corner radius on a 48dp box rounds it fully.
            NeumorphicBox(
                pressed = isSubscribed,
                onClick = onOpenCallback,
                modifier = Modifier.size(48.dp),
                backgroundColor = colors.cardBackground,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
            ) {
                // The icon inside is drawn by FavoriteIconBox from the same subscribed flag.
                with(FavoriteIconBox(isSubscribed)) { renderIcon() }
            }
        }
        // An error takes precedence over the description, which is hidden even if present; with a
        // null state, neither is shown.
        val errorMessage = state?.errorMessage
        if (errorMessage != null) {
            Text(text = errorMessage, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error)
        } else {
            // A null description shows nothing, and a long one stops at six lines with an
            // ellipsis.
            state?.description?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.textSecondary,
                    maxLines = 6,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
