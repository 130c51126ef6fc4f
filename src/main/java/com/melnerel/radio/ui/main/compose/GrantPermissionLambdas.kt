package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once as a property and reused, so the four button labels stay fixed
 * instances; lambda1 and lambda4 show refresh, lambda2 and lambda3 show allow.
 */
internal object GrantPermissionLambdas {
    /**
     * Lambda-1 of the grant-permission screen: button label, 14sp.
     */
    val lambda1: @Composable RowScope.() -> Unit = { with(ButtonTextLambda1) { Content() } }

    /**
     * Lambda-2 of the grant-permission screen: button label, 14sp.
     */
    val lambda2: @Composable RowScope.() -> Unit = { with(ButtonTextLambda2) { Content() } }

    /**
     * Lambda-3 of the grant-permission screen: button label, 16sp.
     */
    val lambda3: @Composable RowScope.() -> Unit = { with(ButtonTextLambda3) { Content() } }

    /**
     * Lambda-4 of the grant-permission screen: button label, 16sp.
     */
    val lambda4: @Composable RowScope.() -> Unit = { with(ButtonTextLambda4) { Content() } }
}
