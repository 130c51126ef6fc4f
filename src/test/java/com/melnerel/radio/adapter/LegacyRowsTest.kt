/*
 * Tests legacy RecyclerView adapters by calling their create and bind methods directly, without a
 * RecyclerView. An AppCompat-themed context lets the row layouts inflate. One test covers a book
 * row's texts and its tap listener. The other covers the favourites adapter, where position 0 is a
 * header view and the models follow, so a move involving the header is refused and model moves are
 * shifted by one.
 */
package com.melnerel.radio.adapter

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.adapter.BaseRecyclerViewAdapter
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.PlayableModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy list rows: their layouts, ids and strings by number, and the header row before the models. */
@RunWith(RobolectricTestRunner::class)
class LegacyRowsTest {
    /**
     * The AppCompat theme is needed because the row layouts inflate with theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
    private val parent = FrameLayout(context)

    /**
     * Creates a holder for the view type at that position and then binds it, the same two calls
     * RecyclerView makes for a row.
     */
    private fun <T> row(adapter: BaseRecyclerViewAdapter<T>, position: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }

    @Test
    fun aBookRowShowsItsNameAnUnknownAuthorAndReportsItsTap() {
        // The empty third argument leads the row to show "Unknown" as the author.
        val book = AudioBookModel(7, "Moby Dick", "")
        val adapter = AudioBookAdapter(context, arrayListOf(book))
        var tapped: AudioBookModel? = null
        adapter.setListener { tapped = it }
        val view = row(adapter, 0).itemView
        assertEquals("Moby Dick", view.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("Unknown", view.findViewById<TextView>(R.id.tv_des)!!.text.toString())
        view.findViewById<android.view.View>(R.id.card_view)!!.performClick()
        assertEquals(book, tapped)
    }

    @Test
    fun favouritesBelowAHeaderMoveByListIndexAndTheHeaderStays() {
        val header = TextView(context)
        val list = arrayListOf(PlayableModel(1, "Radio One", ""), PlayableModel(2, "Radio Two", ""))
        val adapter = RadioLocalFavAdapter(context, list, header)
        var moved: Pair<Int, Int>? = null
        adapter.setOnSortListener { from, to -> moved = from to to }
        // Two models plus the header give three items.
        assertEquals(3, adapter.itemCount)
        assertEquals(header, row(adapter, 0).itemView)
        assertEquals("Radio Two", row(adapter, 2).itemView.findViewById<TextView>(R.id.text_view_name)!!.text.toString())

        // A move starting at the header position returns false and changes nothing.
        assertFalse(adapter.onItemMove(0, 1))
        // Adapter positions 2 and 1 are list indices 1 and 0, so the two radios swap.
        assertTrue(adapter.onItemMove(2, 1))
        assertEquals(listOf("Radio Two", "Radio One"), list.map { it.name })
        adapter.onItemMoved(2, 1)
        // onItemMoved passes the adapter positions to the sort listener unchanged, as 2 to 1.
        assertEquals(2 to 1, moved)
    }
}
