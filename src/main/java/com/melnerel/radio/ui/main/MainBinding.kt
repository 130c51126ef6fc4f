/*
 * Builds the main screen's view hierarchy in code and wraps it as a ViewBinding. inflate reads the
 * current orientation, creates the root ConstraintLayout and passes it to buildPortrait or
 * buildLandscape. Each builder adds every child, links the children with ConstraintLayout
 * constraints through generated ids, and passes the views to the private constructor. Both trees
 * contain an app bar ComposeView, a media card frame holding an ImageView, a player controller
 * RelativeLayout and a full-screen ComposeView overlay that starts hidden. Fields that belong only
 * to the other orientation are set to null, so the nullable properties show which tree was built.
 */
package com.melnerel.radio.ui.main

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.melnerel.radio.R

/**
 * ViewBinding for the main screen whose view tree is built in code.
 *
 * The tree depends on the orientation: portrait uses a bottom panel below a CoordinatorLayout,
 * landscape uses a left side panel next to a CoordinatorLayout.
 */
class MainBinding private constructor(
    private val root: View,
    val constraintLayout: androidx.constraintlayout.widget.ConstraintLayout,
    val coordinatorLayout: androidx.coordinatorlayout.widget.CoordinatorLayout?,  // only in portrait
    private val innerConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout,
    val appBarLayout: com.google.android.material.appbar.AppBarLayout,
    val appBarComposeView: ComposeView,
    val mediaCardFrameLayout: FrameLayout,
    val mediaPanelLayout: LinearLayout?,  // only in portrait (bottom panel)
    val mediaPanelView: ComposeView?,     // only in portrait, inside mediaPanelLayout
    val playerControllerView: ViewGroup,
    val contentFrameLayout: ComposeView,
    val contentCoordinatorLayout: androidx.coordinatorlayout.widget.CoordinatorLayout?,   // only in landscape
    private val sidePanelLayout: LinearLayout?,   // only in landscape
    val contentLayoutInSidePanel: LinearLayout?  // only in landscape, for side panel content
) : ViewBinding {

    /**
     * Returns the same ConstraintLayout that is also exposed as constraintLayout, because both
     * builders pass one object for root and for constraintLayout.
     */
    override fun getRoot(): View = root

    /**
     * Holds the factory functions. The constructor is private, so a MainBinding can only be made
     * here, and each call builds a fresh view tree that is not yet attached to any window.
     */
    companion object {

        // Common dimensions
        private fun Context.dimenPx(resId: Int) = resources.getDimensionPixelSize(resId)

        /**
         * Inflate a new MainBinding programmatically based on current orientation.
         * Build the view tree in Kotlin.
         */
        fun inflate(context: Context): MainBinding {
            // Only ORIENTATION_LANDSCAPE selects the landscape tree. Portrait, square and
            // undefined orientations all fall through to buildPortrait.
            val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // This pixel size is read once here and passed to both builders. Portrait uses it as
            // the height of the bottom media panel view. getDimensionPixelSize resolves it against
            // the current density.
            val playerControllerHeight = context.dimenPx(2131165314)

            val fitsSystemWindows = false

            // Root of both trees. It fills its parent, and all its direct children are placed by
            // constraints, so each child gets a generated id before any sibling refers to it.
            val constraintLayout = ConstraintLayout(context).apply {
                id = View.generateViewId()
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.fitsSystemWindows = fitsSystemWindows
            }

            // The orientation is fixed when the tree is built. The binding does not rebuild
            // itself, so getting the other tree requires a new inflate call.
            return if (isLandscape) {
                buildLandscape(context, constraintLayout, playerControllerHeight)
            } else {
                buildPortrait(context, constraintLayout, playerControllerHeight)
            }
        }

        /**
         * Build portrait layout:
         * - panelLayout (bottom, vertical) holding mediaPanelView
         * - CoordinatorLayout above the panel holding the inner ConstraintLayout
         *   - AppBarLayout → appBarComposeView
         *   - mediaCardFrameLayout below the app bar, holding an ImageView
         * - playerControllerView at the bottom of the root (elevated)
         * - contentFrameLayout covering the whole root (elevated, hidden)
         */
        fun buildPortrait(
            context: Context,
            constraintLayout: ConstraintLayout,
            playerControllerHeight: Int
        ): MainBinding {
            // Create bottom panel layout
            val panelLayout = LinearLayout(context).apply {
                // The coordinator added next constrains its bottom to this panel's top, so the
                // panel needs an id first.
                id = View.generateViewId()
                orientation = LinearLayout.VERTICAL
                // A width of 0 means match constraint, so the start and end links to the parent
                // make the panel full width. Its height wraps the single media panel view, which
                // is playerControllerHeight tall.
                layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                }
                setBackgroundColor(Color.TRANSPARENT)
            }
            // Added before the coordinator, whose bottomToTop uses panelLayout.id. Both views are
            // siblings in the root, so the constraint resolves there.
            constraintLayout.addView(panelLayout)

            // Create outer CoordinatorLayout (top part)
            val coordinatorLayout = CoordinatorLayout(context).apply {
                id = View.generateViewId()
                // Both dimensions match constraints, so the coordinator spans from the root's top
                // down to the panel's top. It is shorter than the root by exactly the panel
                // height, e.g. a 2000 px root with a 200 px panel leaves 1800 px.
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = panelLayout.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                this.fitsSystemWindows = false
            }
            constraintLayout.addView(coordinatorLayout)

            // Create inner layout inside coordinator layout for fragment container
            val innerConstraintLayout = ConstraintLayout(context).apply {
                id = View.generateViewId()
                // Fills the coordinator. It gives the app bar and the media card a
                // ConstraintLayout parent, so the card can be constrained to the app bar's bottom.
                layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            coordinatorLayout.addView(innerConstraintLayout)

            // no behavior

            val appBarLayout = AppBarLayout(context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                }
                setBackgroundColor(Color.TRANSPARENT)
                elevation = 0f
            }
            innerConstraintLayout.addView(appBarLayout)

            // Calculate ?attr/actionBarSize
            val styledAttrs = context.theme.obtainStyledAttributes(
                intArrayOf(android.R.attr.actionBarSize)
            )
            // Reads the theme's actionBarSize. If the theme does not define it, the fallback is 56
            // times the display density truncated to an integer, e.g. density 3.0 gives 168 px.
            // recycle in the finally block releases the TypedArray even if the read throws.
            val toolbarHeight = try {
                styledAttrs.getDimensionPixelSize(0, 56 * context.resources.displayMetrics.density.toInt())
            } finally {
                styledAttrs.recycle()
            }

            val appBarComposeView = ComposeView(context).apply {
                id = View.generateViewId()
                // The height is the resolved toolbar height, so the wrap-content app bar is
                // exactly one toolbar tall.
                layoutParams = AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight
                )
            }
            appBarLayout.addView(appBarComposeView)

            // Create FrameLayout below the app bar
            val mediaCardFrameLayout = FrameLayout(context).apply {
                id = View.generateViewId()
                // Fills the space from the app bar's bottom to the inner layout's bottom. It
                // starts GONE, so it takes no space until shown.
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToBottom = appBarLayout.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                setBackgroundColor(Color.TRANSPARENT)
                visibility = View.GONE
            }
            innerConstraintLayout.addView(mediaCardFrameLayout)

            // ImageView filling the frame
            val scrimImageView = ImageView(context).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            mediaCardFrameLayout.addView(scrimImageView)

            // Create mediaPanelView (inside panelLayout)
            val mediaPanelView = ComposeView(context).apply {
                id = View.generateViewId()
                // Its fixed height of playerControllerHeight sizes the wrap-content bottom panel,
                // and through the panel it sets where the coordinator above ends.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    playerControllerHeight
                )
            }
            panelLayout.addView(mediaPanelView)

            // Create player controller layout at the bottom of the root
            val playerControllerView = RelativeLayout(context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                visibility = View.GONE
                elevation = 48f
            }
            constraintLayout.addView(playerControllerView)

            // ComposeView covering the whole root
            val contentFrameLayout = ComposeView(context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                visibility = View.GONE
                elevation = 32f
            }
            constraintLayout.addView(contentFrameLayout)

            // Portrait has no separate content coordinator; its coordinator is returned as
            // coordinatorLayout instead.
            val contentCoordinatorLayout: CoordinatorLayout? = null

            // The side panel fields are null here, so non-null mediaPanelLayout and mediaPanelView
            // identify a portrait binding.
            return MainBinding(
                root = constraintLayout,
                constraintLayout = constraintLayout,
                coordinatorLayout = coordinatorLayout,
                innerConstraintLayout = innerConstraintLayout,
                appBarLayout = appBarLayout,
                appBarComposeView = appBarComposeView,
                mediaCardFrameLayout = mediaCardFrameLayout,
                mediaPanelLayout = panelLayout,
                mediaPanelView = mediaPanelView,
                playerControllerView = playerControllerView,
                contentFrameLayout = contentFrameLayout,
                contentCoordinatorLayout = contentCoordinatorLayout,
                sidePanelLayout = null,
                contentLayoutInSidePanel = null
            )
        }

        /**
         * Build landscape layout:
         * - Left side panel (vertical LinearLayout, fixed width) holding contentLayoutInSidePanel
         * - CoordinatorLayout (right, expands) containing inner ConstraintLayout
         *   - AppBarLayout → appBarComposeView (hidden)
         *   - playerControllerView below the app bar
         *   - mediaCardFrameLayout below it, holding an ImageView
         * - contentFrameLayout covering the whole root (elevated, hidden)
         */
        fun buildLandscape(
            context: Context,
            constraintLayout: ConstraintLayout,
            playerControllerHeight: Int
        ): MainBinding {
            // Fixed pixel width of the left panel. The coordinator takes the remaining width, e.g.
            // a 2400 px root with a 600 px panel leaves 1800 px.
            val sidePanelWidth = context.dimenPx(2131167010)

            // Create sidePanelLayout (left side panel)
            val sidePanelLayout = LinearLayout(context).apply {
                id = View.generateViewId()
                orientation = LinearLayout.VERTICAL
                // The width is fixed, and a height of 0 matches the top and bottom constraints, so
                // the panel runs the full root height along the start edge.
                layoutParams = ConstraintLayout.LayoutParams(
                    sidePanelWidth,
                    0
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                setBackgroundColor(Color.TRANSPARENT)
            }
            constraintLayout.addView(sidePanelLayout)

            // Content layout inside side panel LinearLayout
            val contentLayoutInSidePanel = LinearLayout(context).apply {
                id = View.generateViewId()
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }
            sidePanelLayout.addView(contentLayoutInSidePanel)

            // CoordinatorLayout fills the area to the right of the side panel
            val coordinatorLayout = CoordinatorLayout(context).apply {
                id = View.generateViewId()
                // startToEnd on the side panel's id places the coordinator right after the panel.
                // With width 0, it stretches from there to the root's end.
                layoutParams = ConstraintLayout.LayoutParams(
                    0, 0
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToEnd = sidePanelLayout.id
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                fitsSystemWindows = false
            }
            constraintLayout.addView(coordinatorLayout)

            // Create main layout inside coordinator layout (for appBarComposeView + playerControllerView + mediaCardFrameLayout)
            val innerConstraintLayout = ConstraintLayout(context).apply {
                id = View.generateViewId()
                layoutParams = CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            coordinatorLayout.addView(innerConstraintLayout)

            // no behavior

            val appBarLayout = AppBarLayout(context).apply {
                // Starts GONE in landscape. ConstraintLayout collapses gone views to a point when
                // resolving constraints, so the player controller constrained below the app bar
                // moves up to the inner layout's top.
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                }
                visibility = View.GONE
                setBackgroundColor(Color.TRANSPARENT)
                elevation = 0f
            }
            innerConstraintLayout.addView(appBarLayout)

            // Calculate ?attr/actionBarSize
            val styledAttrs = context.theme.obtainStyledAttributes(
                intArrayOf(android.R.attr.actionBarSize)
            )
            // Uses the same theme lookup and fallback as portrait, so the app bar has the same
            // height whenever it is shown.
            val toolbarHeight = try {
                styledAttrs.getDimensionPixelSize(0, 56 * context.resources.displayMetrics.density.toInt())
            } finally {
                styledAttrs.recycle()
            }

            val appBarComposeView = ComposeView(context).apply {
                id = View.generateViewId()
                layoutParams = AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight
                )
            }
            appBarLayout.addView(appBarComposeView)

            // Unlike portrait, the controller sits inside the coordinator below the app bar rather
            // than at the root's bottom. It has no elevation and starts GONE.
            val playerControllerView = RelativeLayout(context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToBottom = appBarLayout.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                }
                visibility = View.GONE
                elevation = 0f
            }
            innerConstraintLayout.addView(playerControllerView)

            // Create FrameLayout below the player controller layout
            val mediaCardFrameLayout = FrameLayout(context).apply {
                // Runs from below the player controller down to the inner layout's bottom. While
                // the controller and app bar are both GONE, the card's top reaches the inner
                // layout's top.
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToBottom = playerControllerView.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                setBackgroundColor(Color.TRANSPARENT)
                visibility = View.GONE
            }
            innerConstraintLayout.addView(mediaCardFrameLayout)

            // ImageView filling the frame
            val scrimImageView = ImageView(context).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            mediaCardFrameLayout.addView(scrimImageView)

            // Results are not used
            context.dimenPx(R.dimen.activity_horizontal_margin)
            context.dimenPx(2131167020)

            // ComposeView covering the whole root (floating over everything)
            val contentFrameLayout = ComposeView(context).apply {
                // The overlay spans the whole root, side panel included. Its elevation of 32 lifts
                // it over the side panel and the coordinator, which keep the default elevation.
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    width = 0
                    height = 0
                }
                visibility = View.GONE
                elevation = 32f
            }
            constraintLayout.addView(contentFrameLayout)

            // The landscape coordinator is returned as contentCoordinatorLayout, and
            // coordinatorLayout stays null. Code that needs the coordinator must read the field
            // that matches the orientation.
            return MainBinding(
                root = constraintLayout,
                constraintLayout = constraintLayout,
                coordinatorLayout = null,
                innerConstraintLayout = innerConstraintLayout,
                appBarLayout = appBarLayout,
                appBarComposeView = appBarComposeView,
                mediaCardFrameLayout = mediaCardFrameLayout,
                mediaPanelLayout = null,
                mediaPanelView = null,
                playerControllerView = playerControllerView,
                contentFrameLayout = contentFrameLayout,
                contentCoordinatorLayout = coordinatorLayout,
                sidePanelLayout = sidePanelLayout,
                contentLayoutInSidePanel = contentLayoutInSidePanel
            )
        }
    }
}
