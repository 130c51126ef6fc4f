/*
 * Builds the dropdown entries from pairs of tab index and label resource, and marks as selected
 * the entry whose index equals the shared tab state. A click closes the menu, saves that index as
 * the radio filter in preferences, makes it the selected tab and raises the counter state.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.melnerel.radio.setting.AppPreferences

/**
 * ドロップダウンメニューの項目一覧。
 */
class MenuItemsContent(
    private val items: List<Pair<Int, Int>>,
    private val context: Context,
    private val tabIndex: MutableState<Int>,
    private val dropdownExpanded: MutableState<Boolean>,
    private val count: MutableState<Int>,
) {
    /**
     * ドロップダウンの項目。
     */
    @Composable
    fun ColumnScope.DropdownItems() {
        // The first value of each pair is the tab index it selects, and the second is the label's
        // string resource id. Two pairs with the same index would both show as selected.
        items.forEach { (itemTabIndex, labelResId) ->
            val isSelected = readTabIndexState(tabIndex) == itemTabIndex
            DropdownMenuItem(
                text = { MenuItemLabel(labelResId, isSelected).Label() },
                onClick = { onItemClick(context, itemTabIndex, dropdownExpanded, tabIndex, count) },
                leadingIcon = if (isSelected) MenuIcons.getSmallIcon() else null,
            )
        }
    }

    /**
     * 各項目のクリック処理。
     */
    private fun onItemClick(
        context: Context,
        itemTabIndex: Int,
        dropdownExpanded: MutableState<Boolean>,
        tabIndex: MutableState<Int>,
        count: MutableState<Int>,
    ) {
        setDropdownExpanded(dropdownExpanded, false)
        AppPreferences.setFilterRadio(context, itemTabIndex)
        setSelectedTab(tabIndex, itemTabIndex)
        // This reads the counter's own current value and adds one on every click, even when the
        // same entry is picked again; for example, 3 becomes 4.
        setCountValue(count, getSelectedTab(count) + 1)
    }

    private fun readTabIndexState(state: MutableState<Int>): Int = state.value

    private fun getSelectedTab(state: MutableState<Int>): Int = state.value

    private fun setSelectedTab(state: MutableState<Int>, value: Int) {
        state.value = value
    }

    private fun setCountValue(state: MutableState<Int>, value: Int) {
        state.value = value
    }

    private fun setDropdownExpanded(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
