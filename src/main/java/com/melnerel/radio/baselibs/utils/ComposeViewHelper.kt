package com.melnerel.radio.baselibs.utils

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * A ComposeView outside the activity's content view (in a dialog window or a popup) finds no
 * lifecycle, view-model store or saved-state owner of its own; these give it the activity's.
 */
object ComposeViewHelper {

    @JvmStatic
    fun setupComposeView(composeView: ComposeView, activity: ComponentActivity) {
        // All three owners must be set before the view is attached to a window. Composition starts
        // on attach and looks the owners up in the view tree at that moment.
        composeView.setViewTreeLifecycleOwner(activity)
        composeView.setViewTreeViewModelStoreOwner(activity)
        composeView.setViewTreeSavedStateRegistryOwner(activity)
    }

    /**
     * Does the same as setupComposeView, with the same timing rule.
     */
    @JvmStatic
    fun attach(composeView: ComposeView, activity: ComponentActivity) {
        setupComposeView(composeView, activity)
    }
}
