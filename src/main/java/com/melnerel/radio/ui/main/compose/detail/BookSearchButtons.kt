/*
 * Two full-width buttons of the book search page share one private layout. ActionButton passes the
 * search icon and the search hint label, and AuthorButton passes the person icon and the authors
 * label. BookSearchButton draws either one as a neumorphic card in the caller's colour, with the
 * icon and label side by side, and hands the click straight to onClick.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Header button of the book search page; it opens the book search.
 */
@Composable
internal fun ActionButton(onClick: () -> Unit, color: Color) {
    // The label reuses the search hint string, so it changes with that resource's translations.
    BookSearchButton(Icons.Filled.Search, stringResource(R.string.search_hint), onClick, color)
}

/**
 * Section button of the book search page; it opens the list of authors.
 */
@Composable
internal fun AuthorButton(onClick: () -> Unit, color: Color) {
    BookSearchButton(Icons.Filled.Person, stringResource(R.string.authors), onClick, color)
}

/**
 * Full-width neumorphic button with an icon and a label, on a card of the page's colour.
 */
@Composable
private fun BookSearchButton(icon: ImageVector, label: String, onClick: () -> Unit, color: Color) {
    // pressed is fixed at false, so the card never shows a held state; the 22dp corners, 14dp blur
    // and 7dp offset match the author rows.
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 3.dp, vertical = 4.dp),
        backgroundColor = color,
        cornerRadius = 22.dp,
        shadowBlur = 14.dp,
        shadowOffset = 7.dp,
    ) {
        // 16dp side padding and 14dp top and bottom padding around the 24dp icon set the button's
        // height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description; the label beside it carries the meaning for
            // accessibility.
            Icon(imageVector = icon, contentDescription = null, tint = AppTheme.colors.iconNormal, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(12.dp))
            // The label has no maxLines, so a long translation wraps and makes the button taller.
            Text(
                text = label,
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
