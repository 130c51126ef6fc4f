/*
 * Fragment helpers that re-attach a fragment in its own container and tie a back-press lambda to
 * the fragment's view lifecycle.
 */
package com.obvator.paylib.paylibnative.ui.utils.ext

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment

@SuppressLint("CommitTransaction")
internal fun Fragment.recreateSelf() {
    val tag = this.tag
    val fragId = this.id
    val fragMan = parentFragmentManager
    // commitNow applies the removal synchronously, so the same instance can be added back at once
    // with the saved container id and tag.
    fragMan.beginTransaction().remove(this).commitNow()
    val frag = fragMan.beginTransaction()
    frag.add(fragId, this, tag)
    frag.commitNow()
}

internal fun Fragment.addBackPressedHandler(onBackPressed: () -> Unit) {
    val callback = BackPressedCallback(true, onBackPressed)
    // Registering with viewLifecycleOwner removes the callback when the view is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
}
