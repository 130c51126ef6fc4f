/*
 * Runs a scale pulse on a view: scales to 1.3 with acceleration over 200 ms, then eases to 1.1
 * with deceleration over another 200 ms, 400 ms in all.
 */
package com.obvator.paylib.paylibnative.ui.utils.ext

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

internal fun View.pulse() {
    val accelerateInterpolator = AccelerateInterpolator()
    val decelerateInterpolator = DecelerateInterpolator()

    val animation1 = AnimatorSet()
    // Both axes start at 1 whatever the view's current scale, so a second pulse jumps from 1.1
    // back to 1 first.
    animation1.playTogether(
        ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.3f),
        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.3f)
    )
    animation1.interpolator = accelerateInterpolator
    animation1.duration = 200

    val animation2 = AnimatorSet()
    animation2.playTogether(
        ObjectAnimator.ofFloat(this, View.SCALE_X, 1.3f, 1.1f),
        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.3f, 1.1f)
    )
    animation2.duration = 200
    animation2.interpolator = decelerateInterpolator

    val animatorSet = AnimatorSet()
    // Sequential play makes the second phase start from 1.3 exactly when the first reaches it.
    animatorSet.playSequentially(animation1, animation2)
    animatorSet.start()
}
