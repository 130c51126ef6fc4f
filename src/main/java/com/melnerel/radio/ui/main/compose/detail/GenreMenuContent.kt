/*
 * Builds the sort-order entries of a dropdown from (value, label resource) pairs and marks the
 * current one. A click writes the choice to preferences and to Compose state owned by the caller,
 * and that state change drives the caller's recomposition.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.detail.TvGenreDetailSingletons

/**
 * DropdownMenu 内容：排序模式选项列表。
 *
 * onMenuItemClick：用户点择排序项时，关闭菜单，保存设置，更新 sortMode 并递增 selectedTab。
 */
class GenreMenuContent(
    private val options: List<Pair<Int, Int>>,
    private val context: Context,
    private val sortMode: MutableState<Int>,
    private val menuExpanded: MutableState<Boolean>,
    private val selectedTab: MutableState<Int>
) {

    @Composable
    fun ColumnScope.DropdownItems() {
        options.forEach { (filterValue, labelRes) ->
            val isSelected = sortMode.value == filterValue

            // Only the entry whose value equals the current sortMode gets the shared icon; every
            // other entry gets none.
            val leadingIcon = if (isSelected) TvGenreDetailSingletons.iconLambda else null

            // The keys cover only context and value, because the state holders are fixed class
            // fields captured by the lambda.
            val onClick = remember(context, filterValue) {
                { onMenuItemClick(context, filterValue, menuExpanded, sortMode, selectedTab) }
            }

            DropdownMenuItem(
                text = { Text(text = stringResource(labelRes)) },
                onClick = onClick,
                leadingIcon = leadingIcon,
            )
        }
    }

    companion object {
        private fun onMenuItemClick(
            context: Context,
            filterValue: Int,
            menuExpanded: MutableState<Boolean>,
            sortMode: MutableState<Int>,
            selectedTab: MutableState<Int>
        ) {
            // The steps run in this order: close the menu, persist the value, then publish it.
            // selectedTab is incremented even when the same option is picked again, for example 2
            // becomes 3, so anything keyed on it still sees a change.
            menuExpanded.value = false
            AppPreferences.setFilterRadio(context, filterValue)
            sortMode.value = filterValue
            selectedTab.value += 1
        }
    }
}
