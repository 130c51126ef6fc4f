/*
 * Collects shared composable slot lambdas into one object. Each property reads the instance held
 * by its own Lambda object, so every read returns that same lambda rather than a new one.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Composable lambda 单例的聚合对象
 *
 * 每个 lambda 的逻辑位于对应的 Lambda 对象中
 */
object BookDetailLambdas {

    /**
     * The LazyItemScope receiver means the header, progress and footer lambdas can only be invoked
     * inside a lazy list item scope, while the BoxScope ones need a Box scope.
     */
    val headerTextLambda: @Composable LazyItemScope.() -> Unit =
        TextHeaderLambda.instance

    val progressLambda: @Composable LazyItemScope.() -> Unit =
        ProgressLambda.instance

    val plainIconLambda: @Composable BoxScope.() -> Unit =
        PlainIconLambda.instance

    val secondIconLambda: @Composable BoxScope.() -> Unit =
        SecondIconLambda.instance

    // 带 contentDescription 的 Icon
    val describedIconLambda: @Composable BoxScope.() -> Unit =
        DescribedIconLambda.instance

    val lottieLambda: @Composable BoxScope.() -> Unit =
        LottieLambda.instance

    val footerTextLambda: @Composable LazyItemScope.() -> Unit =
        TextFooterLambda.instance
}
