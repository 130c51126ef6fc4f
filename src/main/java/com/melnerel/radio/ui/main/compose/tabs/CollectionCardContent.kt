/*
 * Builds the drawing lambda for a collection card. It draws a cover image cropped to fill the box,
 * a black overlay at 45 percent opacity over it, and the collection name in white on top,
 * centered, on at most two lines ending in an ellipsis.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.model.CollectionModel

/**
 * 专辑/分类卡片内容
 * 封面图 + 半透明蒙版 + 居中白色标题
 */
internal fun CollectionCard(
    model: CollectionModel,
    artWorkKey: String
): @Composable BoxScope.() -> Unit {
    // Returns a lambda instead of drawing, so the caller chooses the BoxScope that hosts the card.
    // Children of the inner Box paint in order, which puts the overlay above the image and the
    // title above both. A null name shows as empty text, and the image source comes from
    // getArtWork with the caller's key.
    return { Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 封面图
        AsyncImage(
            model = model.getArtWork(artWorkKey),
            contentDescription = model.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // 半透明蒙版
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.45f))
        )
        // 居中的白色标题
        Text(
            text = model.name ?: "",
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 12.dp, vertical = 0.dp),
            style = MaterialTheme.typography.titleSmall.copy(
                color = Color.White,
                fontWeight = FontWeight.Medium
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
    }
}
