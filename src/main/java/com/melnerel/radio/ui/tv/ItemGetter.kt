package com.melnerel.radio.ui.tv

/** Content type for the item at an index: reads the item and reports no type. */
class ItemGetter(private val items: List<EpgProgram>) : (Int) -> Any? {
    /**
     * Reading items[index] throws for an out-of-range index; the returned null means every item
     * has the same content type.
     */
    fun getItem(index: Int): Any? {
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? = getItem(index)
}
