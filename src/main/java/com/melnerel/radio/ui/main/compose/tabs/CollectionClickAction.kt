/*
 * Binds a collection click callback to one model as a no-argument lambda.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.CollectionModel

/**
 * 合集点击回调
 */
internal fun collectionClickAction(
    onCollectionClick: (CollectionModel) -> Unit,
    model: CollectionModel
): () -> Unit {
    return { onCollectionClick.invoke(model) }
}
