/*
 * Draws the content of one feed filter button, choosing by filter between a bold one-line text
 * label, a fire graphic and an icon. Label and icon colours come from the selected and highlight
 * flags and the theme's dark flag. The trending fire is a looping Lottie view in light theme,
 * tinted through a colour filter, and a static emoji in dark theme. createLottieAnimation is
 * reached only through the AndroidView factory inside renderContent.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * 书籍筛选按钮内容
 */
class BookFilterButtonContent(
    private val filter: BookFeedFilter,
    private val labelRes: Int,
    private val selected: Boolean,
    private val highlight: Boolean,
    private val highlightColor: Color
) {
    /**
     * Builds a looping fire animation view. A non-zero tint is applied as an SRC_ATOP colour
     * filter, which keeps each pixel's alpha and replaces its colour with the tint.
     */
    private fun createLottieAnimation(tint: Int, ctx: Context): LottieAnimationView {
        return LottieAnimationView(ctx).apply {
            setAnimation(R.raw.fire)
            repeatCount = LottieDrawable.INFINITE
            // 0 表示不着色
            if (tint != 0) {
                val filter = android.graphics.PorterDuffColorFilter(tint, android.graphics.PorterDuff.Mode.SRC_ATOP)
                // A KeyPath of double star matches every layer, so the whole animation takes the
                // tint.
                addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback(filter))
            }
            // The animation starts only after the tint callback is in place.
            playAnimation()
        }
    }

    @Composable
    fun renderContent() {
        // Read once here and shared by the text, tint and icon colour rules below. The
        // emoji-or-animation choice reads LocalIsDarkTheme instead.
        val isDarkTheme = AppTheme.colors.isDark

        when (filter) {
            // 最新：纯文本无 Emoji
            BookFeedFilter.NEWEST -> {
                val label = stringResource(labelRes)
                val textStyle = MaterialTheme.typography.labelMedium.copy(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = label,
                    color = when {
                        // Example: selected with highlight gives white, and selected without
                        // highlight gives highlightColor. The dark branch repeats this for
                        // unselected buttons. Unselected in light theme falls back to the
                        // surrounding content colour.
                        selected -> if (highlight) Color.White else highlightColor
                        isDarkTheme -> if (highlight) Color.White else highlightColor
                        else -> LocalContentColor.current
                    },
                    style = textStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // 热门：使用 Lottie 动画，深色模式直接使用静态表情
            BookFeedFilter.TRENDING -> {

                // 确定 Lottie 着色
                val tintColor = if (isDarkTheme) {
                    // 深色配色下使用高亮色
                    highlightColor.toArgb()
                } else if (!selected) {
                    // 未选中时使用默认不透明色
                    Color(0xFF431399).toArgb()
                } else {
                    // 选中时不着色
                    0
                }

                // This choice reads LocalIsDarkTheme, not the isDark value used for the tint, and
                // shows a fixed 20dp emoji in place of the animation.
                if (LocalIsDarkTheme.current){
                    Text(
                        text = "🔥",
                        fontSize = 16.sp,
                        modifier = Modifier.size(20.dp)
                    )
                }else{
                    // AndroidView runs its factory only when the view is first created, so the
                    // tint is fixed at that point. Keying on selected and themeType drops the old
                    // view and builds a new one with a recomputed tint when either changes.
                    key(selected, AppTheme.colors.themeType) {
                        AndroidView(
                            factory = { ctx -> createLottieAnimation(tintColor, ctx) },
                            modifier = Modifier.size(26.dp)
                        )
                    }
                }
            }
            // 最近浏览：纯图标
            BookFeedFilter.RECENT -> {
                val icon = painterResource(R.drawable.icon_more)
                val iconDescription = stringResource(labelRes)

                Icon(
                    painter = icon,
                    contentDescription = iconDescription,
                    modifier = Modifier.size(18.dp),
                    tint = when {
                        // Same colour rule as the NEWEST label, applied here to the 18dp icon
                        // tint.
                        selected -> if (highlight) Color.White else highlightColor
                        isDarkTheme -> if (highlight) Color.White else highlightColor
                        else -> LocalContentColor.current
                    }
                )
            }
        }
    }
}
