/*
 * Renders a genre tile: artwork fills the whole box, and a dark translucent strip along the bottom
 * edge carries the genre name in white. The class implements a composable BoxScope function type,
 * so it is used as card content and invoked with the enclosing scope. Text and image come only
 * from the GenreModel passed in.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.model.GenreModel

internal class GenreCardContent(
    private val model: GenreModel
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scaling fills the tile completely, cutting off image edges when the aspect
            // ratio differs from the card instead of leaving empty bands.
            AsyncImage(
                model = model.getArtWork(""),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The strip is aligned to the bottom itself, so the outer TopStart alignment affects
            // only the image. The 0.55 alpha black keeps white text readable over bright artwork.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A null name renders as empty text, and names longer than two lines are cut off.
                Text(
                    text = model.name.orEmpty(),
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
