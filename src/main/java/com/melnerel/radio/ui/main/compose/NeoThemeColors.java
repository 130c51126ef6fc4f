/*
 * Exposes a shared singleton whose composable getter returns the NeoColors currently provided in
 * the composition.
 */
package com.melnerel.radio.ui.main.compose;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NeoThemeColors {

    public static final NeoThemeColors INSTANCE = new NeoThemeColors();

    @Composable
    public final NeoColors getColors(Composer composer, int i) {
        composer.startReplaceGroup(1246080442);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1246080442, i, -1, "com.melnerel.radio.ui.main.compose.NeoTheme.<get-colors> (NeoTheme.kt:195)");
        }
        // consume reads the composition local from ColorDefaultsKt.getLocalNeoColors(), so the
        // nearest provider above this call supplies the value and the caller recomposes when it
        // changes.
        NeoColors neoColors = composer.consume(ColorDefaultsKt.getLocalNeoColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return neoColors;
    }
}
