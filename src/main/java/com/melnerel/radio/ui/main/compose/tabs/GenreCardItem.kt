/*
 * Draws one 160 by 120 dp genre card in a lazy list. It looks up the genre at the given index,
 * loads its artwork with Coil through a request built by ImageRequestUtils, and shows the name on
 * a dark strip at the bottom. A MutableState shared with TvFocusChangeListener tracks focus and
 * turns on an orange border, while clicks reach onGenreClick through GenreClickAction.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.ImageRequestUtils
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme

internal class GenreCardItem(private val genres: List<GenreModel>, private val backgroundColor: Color, private val onGenreClick: (GenreModel) -> kotlin.Unit) {

    @Composable
    fun LazyItemScope.composeCard(index: Int) {
        // index must lie within genres, or the list lookup fails.
        val model = genres[index]

        // TvFocusChangeListener below writes this state and the border reads it, so each focus
        // change recomposes the card.
        val isFocused = remember { mutableStateOf(false) }
        val context = LocalContext.current
        val isDark = LocalIsDarkTheme.current
        // Pixel size for the image request, derived by ImageRequestUtils.scaleIntDown from the
        // theme flag and the 160 dp card width.
        val cardSizePx = ImageRequestUtils.scaleIntDown(isDark, 160)
        // Keyed only on model.id, so recompositions such as focus changes reuse the same request
        // instead of rebuilding it.
        val request = remember(model.id) {
            ImageRequestUtils.applyCachePolicy(
                ImageRequest.Builder(context)
                    .data(model.getArtWork(""))
                    .size(cardSizePx),
                isDark
            ).build()
        }

        // Added after the clip and background, so the border draws over the rounded fill with the
        // same 16 dp corners.
        val focusModifier = if (isFocused.value) {
            Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(16.dp))
        } else {
            Modifier
        }
        // onFocusChanged comes before clickable in the chain so it observes the focus target that
        // clickable creates. The listener and the click handler are both remembered so the same
        // instances survive recomposition.
        Box(
            modifier = Modifier
                .size(width = 160.dp, height = 120.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor, RoundedCornerShape(16.dp))
                .then(focusModifier)
                .onFocusChanged(remember { TvFocusChangeListener(isFocused) })
                .clickable(onClick = remember(onGenreClick, model) { GenreClickAction(onGenreClick, model) }),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // A semi-transparent black strip pinned to the bottom keeps the white name
                // readable over any artwork.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null name shows as empty text, and long names stop at two lines.
                    Text(
                        text = model.name ?: "",
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = Color.White,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}
