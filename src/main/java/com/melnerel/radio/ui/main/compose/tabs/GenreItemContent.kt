/*
 * Builds one cell of a lazy genre list: it looks up the genre at the given index and shows it in a
 * fixed-size 160 by 120 dp neumorphic card with rounded corners and the shared background colour.
 * Clicking the card passes that genre to the supplied callback. The card body is a
 * GenreCardContent.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.widget.NeumorphicBox

internal class GenreItemContent(
    private val genres: List<GenreModel>,
    private val onClick: (GenreModel) -> Unit,
    private val color: Color
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the genres list throws, so callers must size the lazy list from this
        // same list.
        val model = genres[index]
        NeumorphicBox(
            pressed = false,
            onClick = remember(onClick, model) { GenreClickAction(onClick, model) },
            modifier = Modifier
                .size(width = 160.dp, height = 120.dp)
                .clip(RoundedCornerShape(16.dp)),
            backgroundColor = color,
            cornerRadius = 16.dp,
            shadowBlur = 16.dp,
            shadowOffset = 8.dp,
            showBorder = false,
            // The card is called as a member: as a function-typed value its composable invoke is
            // not found at run time.
            content = { GenreCardContent(model)(this) }
        )
    }
}
