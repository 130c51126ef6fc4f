package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.MutableState
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel

/**
 * 加载收藏状态
 *
 * 检查当前书籍是否已被收藏，并更新收藏状态
 *
 * @param book 书籍模型
 * @param totalMng 数据管理器
 * @param favoriteState 收藏状态（Compose状态）
 */
fun loadFavoriteState(
    book: AudioBookModel,
    totalMng: MediaDataManager?,
    favoriteState: MutableState<Boolean>
) {
    // A null manager counts as not favorite, so the state is always written, never left stale.
    favoriteState.value = totalMng?.isFavorite(book) ?: false
}
