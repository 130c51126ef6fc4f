/*
 * Renders a full-screen list of favorite TV channels and the card used for each row.
 * TvFavoritesScreen collects the channel list and favorite ids from TvTabViewModel. It then shows
 * either an empty message or a LazyColumn, and builds the per-row callbacks that
 * TvFavoriteChannelItem invokes. The item holds only local UI state for its overflow menu and its
 * description expansion. Card clicks, the round button and the menu entry all route back through
 * the screen's callbacks, so the item itself performs no navigation or data change. On a TV device
 * the screen also pushes up to the first 50 channels back into the view model whenever the
 * collected list changes.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.melnerel.radio.R
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Apart from the two remembered flags the card holds no state, and both flags can reset when a
 * LazyColumn row is disposed after scrolling out of view.
 */
@Composable
fun TvFavoriteChannelItem(
    model: TvChannelModel,
    isTv: Boolean = true,
    onCardClick: () -> Unit,
    onButtonClick: () -> Unit,
    onAction: () -> Unit,
    backgroundColor: Color,
    isFavorite: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Controls only the overflow DropdownMenu. The more button sets it to true, and dismissing the
    // menu or picking its entry sets it back to false.
    val showMenu = remember { mutableStateOf(false) }
    // Toggled by the show/hide label below. When true, the description text drops its one-line
    // limit and its ellipsis.
    val expanded = remember { mutableStateOf(false) }
    val menuLabel = stringResource(2132018341)
    // Null when shortDes is null, empty or only whitespace. It decides only whether the toggle row
    // appears, while the description text reads shortDes directly.
    val desc = model.shortDes?.takeIf { it.isNotBlank() }
    val highlightColor = Color(0xFFE64F1D)

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole card is clickable through onCardClick; the inner round buttons take their own
        // clicks.
        NeumorphicBox(
            pressed = false,
            onClick = onCardClick,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = backgroundColor,
            cornerRadius = 14.dp,
            shadowBlur = 20.dp,
            shadowOffset = 10.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The fixed 88dp height keeps the top row of every card the same size, with the
                // image, texts and buttons centered vertically inside it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(88.dp)
                        .padding(horizontal = 3.dp, vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Because size comes before padding in the chain, the 10dp start padding is
                    // taken out of the 60dp box, so the clipped, cropped image fills a 50 by 60dp
                    // area.
                    AsyncImage(
                        model = model.getArtWork("") ?: "",
                        contentDescription = null,
                        modifier = Modifier
                            .size(60.dp)
                            .padding(start = 10.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .background(backgroundColor),
                        contentScale = ContentScale.Crop
                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    // weight(1f) gives this column whatever width is left by the image, the
                    // spacers and the two 36dp buttons, so a long name is ellipsized instead of
                    // pushing the buttons off the card.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 5.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = model.name ?: "",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium
                                .copy(fontWeight = FontWeight.SemiBold, fontSize = 16.sp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        // Falls back to genres only when shortDes is null, and to an empty string
                        // when both are null. While collapsed it is limited to one ellipsized
                        // line.
                        Text(
                            text = "${model.shortDes ?: model.genres.orEmpty()}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                                .copy(fontSize = 14.sp),
                            overflow = if (expanded.value) TextOverflow.Clip else TextOverflow.Ellipsis,
                            maxLines = if (expanded.value) Int.MAX_VALUE else 1
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Row(
                        modifier = Modifier.padding(end = 3.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        NeumorphicBox(
                            pressed = false,
                            onClick = {
                                onButtonClick()
                            },
                            modifier = Modifier
                                .size(36.dp),
                            backgroundColor = backgroundColor,
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp,
                        ) {
                            // The TV variant shows a play icon and the other variant a heart, but
                            // both call the same onButtonClick.
                            Icon(
                                imageVector = if (isTv) Icons.Filled.PlayArrow else Icons.Filled.Favorite,
                                contentDescription = null
                            )
                        }
                        // Wrapping the button and the menu in one Box anchors the DropdownMenu to
                        // the more button, so the menu opens beside it.
                        Box {
                            NeumorphicBox(
                                pressed = false,
                                onClick = { showMenu.value = true },
                                modifier = Modifier
                                    .size(36.dp),
                                backgroundColor = backgroundColor,
                                cornerRadius = 50.dp,
                                shadowBlur = 12.dp,
                                shadowOffset = 6.dp,
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.MoreVert,
                                    contentDescription = null
                                )
                            }
                            DropdownMenu(
                                expanded = showMenu.value,
                                onDismissRequest = { showMenu.value = false }
                            ) {
                                // Closes the menu before calling onAction, so the menu is already
                                // dismissed by the time the caller's handler runs.
                                DropdownMenuItem(
                                    text = { Text(text = menuLabel) },
                                    onClick = {
                                        showMenu.value = false
                                        onAction()
                                    }
                                )
                            }
                        }
                    }
                }

                // The expand toggle is only offered when there is a real short description
                if (desc != null) {
                    // A right-aligned label sits under the top row. Tapping it flips expanded, and
                    // the label reads str_hide while expanded and str_show otherwise.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, end = 8.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = stringResource(if (expanded.value) R.string.str_hide else R.string.str_show),
                            color = AppTheme.colors.accent,
                            style = MaterialTheme.typography.bodySmall
                                .copy(fontWeight = FontWeight.Medium, fontSize = 12.sp),
                            modifier = Modifier.clickable { expanded.value = !expanded.value }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The system back press and the header's back arrow both call onClose. By default tvViewModel is
 * the viewModel() instance scoped to the current ViewModelStoreOwner.
 */
@Composable
fun TvFavoritesScreen(
    onClose: () -> Unit,
    onChannelClick: (TvChannelModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    topPadding: Dp = 0.dp,
    tvViewModel: TvTabViewModel = viewModel()
) {
    // Both flows are collected with lifecycle awareness, so with the default minimum state
    // collection pauses while the lifecycle is below STARTED. channelIds only feeds each row's
    // isFavorite flag.
    val favorites by tvViewModel.tvChannelsFlow.collectAsStateWithLifecycle()
    val channelIds by tvViewModel.channelIdsFlow.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // LocalIsTv drives only the channel sync below, while the isTv parameter picks the row
    // button's icon and behaviour, so the two values can differ.
    val isTvDevice = LocalIsTv.current
    val backgroundColor = AppTheme.colors.background
    val cardColor = AppTheme.colors.cardBackground
    // When isDark is true the Surface is transparent, so whatever is drawn behind the screen shows
    // through. Otherwise the Surface paints the theme background.
    val isDesc = AppTheme.colors.isDark

    BackHandler(onBack = onClose)

    // getTop returns pixels, and converting them with the current density gives dp. For example,
    // 72px at density 3.0 becomes 24dp, which the spacer below then reserves above the header.
    val statusBarHeight = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }

    // Restarts whenever isTvDevice or the favorites list changes. An empty list skips the call, so
    // the view model keeps whatever channels it last received.
    LaunchedEffect(isTvDevice, favorites) {
        if (isTvDevice) {
            if (favorites.isNotEmpty()) {
                // take(50) returns at most the first 50 entries: 80 favorites yield 50, while 12
                // favorites pass through unchanged.
                val limited = favorites.take(50)
                tvViewModel.setChannels(limited)
            }
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = if (isDesc) Color.Transparent else backgroundColor
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The Surface fills the whole screen, so this spacer is what keeps the header out from
            // under the status bar.
            Spacer(modifier = Modifier.height(statusBarHeight))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow shares onClose with BackHandler, so both ways out of the screen
                // behave the same.
                NeumorphicBox(
                    pressed = false,
                    onClick = onClose,
                    modifier = Modifier.size(40.dp),
                    backgroundColor = cardColor,
                    cornerRadius = 50.dp,
                    shadowBlur = 8.dp,
                    shadowOffset = 4.dp,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(2132018369),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleLarge
                        .copy(fontWeight = FontWeight.Bold)
                )
            }
            // With no favorites the LazyColumn, and with it listState, is not composed at all, and
            // a centered message fills the remaining space instead.
            if (favorites.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(2132017622),
                        color = AppTheme.colors.textSecondary,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            } else {
                // topPadding is applied as the bottom content padding, so the list ends with that
                // much extra space, while the top gets a fixed 8dp. The menu entry in each row
                // wraps its channel in MainEvent.TvReport before passing it to onAction.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = topPadding),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Rows are keyed by channel id, so ids must be unique within the list; a
                    // duplicate id makes LazyColumn throw. The row's whole-card click opens the
                    // channel through onCardClick, while its round button plays the channel on TV and
                    // toggles the favorite otherwise.
                    items(favorites, key = { it.id }) { channel ->
                        TvFavoriteChannelItem(
                            model = channel,
                            isTv = isTv,
                            onCardClick = { onChannelClick(channel) },
                            onButtonClick = { if (isTv) onChannelClick(channel) else tvViewModel.toggleFavorite(channel) },
                            onAction = { onAction(MainEvent.TvReport(channel)) },
                            backgroundColor = cardColor,
                            isFavorite = channelIds.contains(channel.id)
                        )
                    }
                }
            }
        }
    }
}
