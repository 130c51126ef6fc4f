/*
 * Wraps a Compose row inside a horizontal LinearLayout so that XML layouts and other view code can
 * use it as an ordinary view. The init block reads the active flag from styled attributes, adds
 * one ComposeView and renders it. Each later setter replaces the whole Compose content through
 * setContent. An active row shows a looping Lottie animation before its label at full opacity,
 * while an inactive row is drawn at 0.6 alpha. render always passes null text, so after setActive
 * or setStageNumber the fixed fallback label shows until setText is called again.
 */
package com.melnerel.radio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R

class RewardStageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var composeView: ComposeView? = null

    private var stageNumber: Int = 0
    private var isActive: Boolean = false

    init {
        orientation = HORIZONTAL
        val view = ComposeView(context)
        // Params are filled in only when none were supplied, giving the view full width and a
        // height that wraps its content.
        if (layoutParams == null) {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        addView(view)
        composeView = view
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RewardStageButton)
            // Attribute 1 holds the stage number, attribute 0 the active flag
            stageNumber = typedArray.getInt(1, 0)
            isActive = typedArray.getBoolean(0, false)
            // Returns the TypedArray to the system pool, so it must not be read after this call.
            typedArray.recycle()
        }
        render()
    }

    fun setText(text: String?) {
        composeView?.setContent {
            RewardStageButtonContent(
                text = text,
                isActive = isActive,
                contentColor = Color.White
            )
        }
    }

    /**
     * Behaves like the String overload, but the CharSequence is flattened with toString, so any
     * spans are dropped.
     */
    fun setText(text: CharSequence?) {
        composeView?.setContent {
            RewardStageButtonContent(
                text = text?.toString(),
                isActive = isActive,
                contentColor = Color.White
            )
        }
    }


    @Composable
    private fun RewardStageButtonContent(
        text: String?,
        isActive: Boolean,
        contentColor: Color
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Looping animation shown only while the stage is active
            if (isActive) {
                // The factory runs when the AndroidView enters composition, so the animation
                // starts once and loops forever until isActive turns false and the view leaves the
                // row.
                AndroidView(
                    factory = { context ->
                        LottieAnimationView(context).apply {
                            setAnimation(R.raw.reward_particles)
                            repeatCount = LottieDrawable.INFINITE
                            repeatMode = LottieDrawable.RESTART
                            playAnimation()
                        }
                    },
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                )
            }
            Text(
                text = text ?: "30 минут без рекламы",
                color = contentColor,
                fontSize = 16.sp
            )
        }
    }


    private fun render() {
        composeView?.setContent {
            RewardStageButtonContent(
                text = null,
                isActive = isActive,
                contentColor = Color.White
            )
        }
        // render shares alpha with setEnabled and whichever runs last wins, so setActive(true)
        // after setEnabled(false) gives 1.0 rather than 0.4.
        alpha = if (isActive) 1.0f else 0.6f
    }

    fun setActive(active: Boolean) {
        isActive = active
        render()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1.0f else 0.4f
    }

    fun setStageNumber(number: Int) {
        stageNumber = number
        render()
    }
}
