/*
 * Shows a full-screen genre picker made of a header with a back button and a two-column grid of
 * image cards, filled from the genres list that TvTabViewModel exposes as a flow. TvGenresScreen
 * collects that flow, so the grid recomposes whenever a new list arrives. Tapping a card passes
 * that genre's id and name to onGenreClick. The header button and the system back gesture both
 * call onClose. GenreCardContent draws one card: the artwork cropped to fill it, with the name on
 * a dark strip along the bottom.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.melnerel.radio.R
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * bottomPadding is added to the grid's own 8.dp bottom content padding, so 56.dp yields 64.dp of
 * scrollable space after the last row. The model defaults to the ViewModel of the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun TvGenresScreen(
    onClose: () -> Unit,
    onGenreClick: (Long, String) -> Unit,
    onAction: (MainEvent) -> Unit,
    dimmed: Boolean = false,
    bottomPadding: Dp = 0.dp,
    model: TvTabViewModel = viewModel()
) {
    // Delegating with by makes each emitted list a state read, so a new list recomposes the grid.
    // The lifecycle-aware collection stops while the lifecycle is below STARTED.
    val genres by model.genresFlow.collectAsStateWithLifecycle()
    val colors = AppTheme.colors

    // While this screen is in composition, system back goes to onClose, the same action as the
    // header button.
    BackHandler(onBack = onClose)

    // Status bar height in dp, used as top spacing
    val density = LocalDensity.current
    // getTop returns pixels and toDp divides by the current density, so 72 px at density 3 becomes
    // 24.dp.
    val statusBarHeight =
        with(density) { WindowInsets.statusBars.getTop(density).toDp() }

    // In the light theme the surface paints the theme background. In the dark theme it is
    // transparent, so whatever lies behind the screen shows through.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = if (!colors.isDark) colors.background else Color.Transparent
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.height(statusBarHeight)
            )

            // 头部栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                NeumorphicBox(
                    onClick = onClose,
                    modifier = Modifier.size(40.dp),
                    backgroundColor = colors.cardBackground,
                    cornerRadius = 50.dp,
                    shadowBlur = 8.dp,
                    shadowOffset = 4.dp,
                    pressed = false
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back_24dp),
                        tint = AppTheme.colors.textPrimary,
                        contentDescription = stringResource(id = R.string.page_back)
                    )
                }

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives the title all the row width left after the 40.dp button and the
                // 12.dp spacer.
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(id = R.string.drawer_genre),
                    style = androidx.compose.material3.MaterialTheme.typography.titleLarge.copy(
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    ),
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.weight(1f)
                )
            }

            // 流派网格
            androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 8.dp + bottomPadding
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Keying by genre id keeps each card's item state with its genre when the list
                // reorders or changes. Lazy grids require unique keys, so two genres sharing an id
                // would fail at layout. A null contentType puts every card in one reuse pool.
                items(
                    count = genres.size,
                    key = { index -> genres[index].id },
                    contentType = { null }
                ) { index ->
                    val genre = genres[index]

                    // A null name is sent to onGenreClick as an empty string. The clip uses the
                    // same 16.dp radius as the box, so the cropped image cannot draw past the
                    // rounded corners.
                    NeumorphicBox(
                        onClick = {
                            onGenreClick(genre.id, genre.name ?: "")
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        backgroundColor = colors.cardBackground,
                        cornerRadius = 16.dp,
                        shadowBlur = 16.dp,
                        shadowOffset = 8.dp,
                        pressed = false
                    ) {
                        GenreCardContent(genre = genre)
                    }
                }
            }
        }
    }
}

@Composable
private fun GenreCardContent(
    genre: GenreModel
) {
    // Box draws its children in order, so the image is painted first and the caption strip sits on
    // top of it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Crop scales the artwork until it covers the whole card and cuts off the overflow. The
        // content description is null because the name text already labels the card.
        AsyncImage(
            model = genre.getArtWork(""),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )
        // The 55% black strip keeps white text legible over any artwork. Its height follows the
        // text, which is at most two lines plus 12.dp padding on each side.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.55f))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null name renders as empty text, the same fallback the click handler uses. Names
            // longer than two lines are cut off.
            androidx.compose.material3.Text(
                text = genre.name ?: "",
                maxLines = 2,
                style = androidx.compose.material3.MaterialTheme.typography.bodyMedium.copy(
                    color = Color.White,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
            )
        }
    }
}
