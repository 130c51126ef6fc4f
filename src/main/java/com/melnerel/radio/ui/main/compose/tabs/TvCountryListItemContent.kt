/*
 * Draws one row of a country picker list for the item at a given index, in one of two styles: a
 * focusable chip for TV layouts, or a plain clickable row with a divider for touch layouts. A row
 * is marked with a check mark and bold text when its lowercased country code equals the selected
 * code. A click passes that lowercased code and the display name to the selection callback. The
 * invoke operator lets an instance be called with a LazyItemScope and an index.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.CountryModel
import com.melnerel.radio.ui.main.compose.AppTheme
import java.util.Locale

@Suppress("CyclomaticComplexMethod", "LongParameterList")
internal class TvCountryListItemContent(
    private val countries: List<CountryModel>,
    private val localized: Boolean,
    private val selectedCode: String,
    private val isTvLayout: Boolean,
    private val focusRequesters: List<FocusRequester>,
    private val onSelect: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = buildItem(scope = scope, index = index)

    @Composable
    internal fun buildItem(scope: LazyItemScope, index: Int) {
        // Throws if index is outside countries, so the caller must pass indices of this same list.
        val country = countries[index]
        val name = country.getCorrectName(localized)
        // The code is lowercased with the device locale before the comparison, so selectedCode
        // must be lowercase to match: code "DE" becomes "de" and is selected only when
        // selectedCode is "de".
        val code = country.code.lowercase(Locale.getDefault())
        val isSelected = code == selectedCode
        // The click lambda is remembered per code and name, so it is reused until the row's
        // country changes.
        val onClick = remember(onSelect, code, name) { { onSelect(code, name) } }
        if (isTvLayout) {
            // focusRequesters is read by the same index as countries, and getOrNull passes null
            // instead of throwing when that list is shorter.
            val focusRequester = focusRequesters.getOrNull(index)
            TvActionChip(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
                shape = RoundedCornerShape(12.dp),
                backgroundColor = AppTheme.colors.cardBackground,
                focusRequester = focusRequester,
                isSelected = isSelected,
                onClick = onClick,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the name all the width left over, which pushes the check
                    // mark to the row's end.
                    Text(
                        text = name,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        ),
                    )
                    if (isSelected) {
                        Text(
                            text = "✓",
                            color = AppTheme.colors.accent,
                            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
            }
        } else {
            // clickable comes before padding, so the padded area also responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unlike the TV branch, selection here also turns the name the accent color.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = if (isSelected) AppTheme.colors.accent else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    ),
                )
                if (isSelected) {
                    Text(
                        text = "✓",
                        color = AppTheme.colors.accent,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
            // Only the touch layout separates rows with a faint divider.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f),
            )
        }
    }
}
