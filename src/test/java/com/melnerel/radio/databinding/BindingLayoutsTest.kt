/*
 * Inflates legacy data-binding layouts through DataBindingUtil and the generated binding classes
 * under AppTheme. One test checks that a layout asked for by number gets its Impl binding, that an
 * included form is bound as a nested binding, and how attachToParent behaves. Another checks that
 * every view field the player binding declares is filled, and the last that a landscape qualifier
 * selects the layout's land binding.
 */
package com.melnerel.radio.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melnerel.radio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The legacy layouts inflate through DataBindingUtil into their bindings, as the legacy fragments ask for them. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * AppTheme is needed because the layouts inflate with its attributes.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /**
     * T is inferred from the call site, and DataBindingUtil.inflate returns the binding registered
     * for the layout id.
     */
    private fun <T : ViewDataBinding> inflate(layoutId: Int, parent: LinearLayout? = null, attach: Boolean = false): T =
        DataBindingUtil.inflate(inflater, layoutId, parent, attach)

    @Test
    fun aHeaderBindsItsViewsAndItsIncludedSearchForm() {
        // the numbers the fragments inflate: item_header_search_book, dialog_sleep_time
        val parent = LinearLayout(inflater.context)
        // A parent is passed without attaching, so it only supplies layout params; the child count
        // below stays 0.
        val header = inflate<ItemHeaderSearchBookBinding>(2131558519, parent)
        assertTrue(header is ItemHeaderSearchBookBindingImpl)
        assertTrue(header.searchForm is ItemFormSearchBindingImpl)
        // The included form's root sits directly inside the header's root.
        assertSame(header.root, header.searchForm.root.parent)
        assertEquals(R.id.searchForm, header.searchForm.root.id)
        assertSame(header.searchForm.root.findViewById(R.id.edSearch), header.searchForm.edSearch)
        assertEquals(0, parent.childCount)

        // With attach set to true, the root is added as the parent's first child.
        val sleep = inflate<DialogSleepTimeBinding>(2131558476, parent, attach = true)
        assertSame(parent.getChildAt(0), sleep.root)
        assertNotNull(sleep.seekSleep)
        // getBinding finds the same binding instance that was stored on the root view.
        assertSame(sleep, DataBindingUtil.getBinding<DialogSleepTimeBinding>(sleep.root))
    }

    @Test
    fun thePlayerBindsEachViewItNamesByNumber() {
        val player = FragmentDragDropDetailBinding.inflate(inflater)
        assertTrue(player is FragmentDragDropDetailBindingImpl)
        assertSame(player.root, player.layoutDragDropBg)
        // Filtering on declaringClass keeps only the fields the binding class itself declares,
        // leaving out those inherited from ViewDataBinding; there are 45 such fields.
        val views = FragmentDragDropDetailBinding::class.java.fields.filter { it.declaringClass == FragmentDragDropDetailBinding::class.java }
        assertEquals(45, views.size)
        // A null field would fail the test under its own field name.
        views.forEach { assertNotNull(it.name, it.get(player)) }
        assertEquals(0x7f0a00ea, player.btnPlay.id)
        assertEquals(0x7f0a0380, player.playProgressBar1.id)
    }

    @Test
    @Config(qualifiers = "land")
    fun theRadioTitleHeaderTakesItsLandscapeVariant() {
        val header = inflate<ItemHeaderRadioTitleBinding>(2131558517)
        assertTrue(header is ItemHeaderRadioTitleBindingLandImpl)
        assertNotNull(header.recyclerView)
    }
}
