/*
 * Draws one entry of a fixed list inside a lazy list. Each call looks up the model by index, ties
 * the three per-item handlers to that model, and passes them to redrawCollectionItemNeomorphic
 * with the shared filter, click callback, two ids and fixed padding.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.PlayableModel

class CollectionItemRenderer<T : PlayableModel>(
    private val items: List<T>,
    private val filter: CollectionFilter,
    private val onActionOne: (T) -> Unit,
    private val onActionTwo: (T) -> Unit,
    private val onActionThree: (T) -> Unit,
    private val onClick: () -> Unit,
    private val idOne: Long,
    private val idTwo: Long
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val model = items[index]

        // Each lambda captures this index's model, so the handler receives the item itself;
        // onClick takes no argument and is the same for every item.
        val intent1: () -> Unit = { onActionOne(model) }
        val intent2: () -> Unit = { onActionTwo(model) }
        val intent3: () -> Unit = { onActionThree(model) }

        redrawCollectionItemNeomorphic(
            model = model,
            collectionFilter = filter,
            actionOne = intent1,
            actionTwo = intent2,
            actionThree = intent3,
            onClickActionCallback = onClick,
            randomIdOne = idOne,
            randomIdTwo = idTwo,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
