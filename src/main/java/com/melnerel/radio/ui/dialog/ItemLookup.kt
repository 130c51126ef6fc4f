package com.melnerel.radio.ui.dialog

class ItemLookup(private val items: List<String>) {
    // Reads the item at the index; no content type is assigned.
    fun contentType(index: Int): Any? {
        // Still throws IndexOutOfBoundsException for an index outside the list.
        items[index]
        return null
    }
}
