package com.melnerel.radio.baselibs.music.metadata

/**
 * Holds parsed artist and title from ICY StreamTitle.
 */
data class ParsedMetadata(
    val artist: String = "",
    val title: String = ""
)
