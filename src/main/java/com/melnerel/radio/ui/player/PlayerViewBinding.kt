/*
 * Builds the player overlay's view tree in code and returns its views as a ViewBinding. The root
 * ConstraintLayout holds two children. One is a full-size content frame that stacks a background
 * image under a ComposeView. The other is a bar of navigation height that holds a second
 * ComposeView. Callers set content on the two ComposeViews and switch visibility. The root and the
 * content frame both start gone, so both must be made visible before the full player shows.
 */
package com.melnerel.radio.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.R

class PlayerViewBinding(
    val rootLayout: ConstraintLayout,
    val contentFrame: FrameLayout,
    val backgroundImage: ImageView,
    val contentCompose: ComposeView,
    val bottomBar: ConstraintLayout,
    val bottomCompose: ComposeView
) : ViewBinding {
    /**
     * Callers attach this root to their hierarchy, and every other field is a descendant of it.
     */
    override fun getRoot(): View = rootLayout

    companion object {
        @SuppressLint("PrivateResource")
        fun createView(context: Context): PlayerViewBinding {
            // This one height is both the root's minimum height and the bar's fixed height, so a
            // visible root is never shorter than the bar.
            val heightPx = context.resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)

            // Root overlay; it starts gone, so it takes no touch events while hidden.
            val host = ConstraintLayout(context).apply {
                id = View.generateViewId()
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                visibility = View.GONE
                minimumHeight = heightPx
                elevation = 24f
                setBackgroundColor(Color.TRANSPARENT)
            }

            // Content frame filling the root, hidden at first
            val contentFrame = FrameLayout(context).apply {
                id = View.generateViewId()
                // A width and height of 0 mean match-constraint, so with all four edges tied to
                // the parent the frame fills the root.
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
                visibility = View.GONE
                // Elevation 28 against the bar's 0 makes the frame draw above the bar where they
                // overlap, even though the frame was added first.
                elevation = 28f
                setBackgroundColor(Color.TRANSPARENT)
            }
            host.addView(contentFrame)

            // Background image at the very bottom
            val backgroundImage = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            contentFrame.addView(backgroundImage)

            // Compose content drawn over the background image
            val contentCompose = ComposeView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            contentFrame.addView(contentCompose)

            // Bar of navigation height pinned to the top of the root, outside the content frame
            val bottomBar = ConstraintLayout(context).apply {
                id = View.generateViewId()
                // A width of 0 stretches the bar between start and end, while its height stays
                // fixed at the navigation height.
                layoutParams = ConstraintLayout.LayoutParams(0, heightPx).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryBackground))
                elevation = 0f
            }
            host.addView(bottomBar)

            val bottomCompose = ComposeView(context).apply {
                // A size of 0 by 0 again means match-constraint, so this ComposeView takes its
                // size from its constraints inside the bar it is added to.
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = bottomBar.id
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
            }
            bottomBar.addView(bottomCompose)

            // The arguments must follow the constructor's order: root, content frame, image,
            // content ComposeView, bar, bar ComposeView.
            return PlayerViewBinding(host, contentFrame, backgroundImage, contentCompose, bottomBar, bottomCompose)
        }
    }
}
