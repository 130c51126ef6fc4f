package com.melnerel.radio.ui.main.compose;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.melnerel.radio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sign-in content at the larger size: a 24 dp circular white icon, an 8 dp gap, then a 16 sp bold
 * white label.
 */
public final class SignInLargeIconLambda implements Function2 {

    public static final SignInLargeIconLambda INSTANCE = new SignInLargeIconLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void Content(Composer composer, int changed) {
        // Low two bits equal to 2 mean no parameter changed, so a skipping composer can reuse the
        // previous output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace start and end are paired under the same check so each started event is closed.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1156713887, changed, -1, "com.melnerel.radio.ui.main.compose.ComposableSingletons$SignInScreenComposeKt.lambda-2.<anonymous> (SignInScreenCompose.kt:282)");
        }
        Painter painter = PainterResources_androidKt.painterResource(R.drawable.ic_launcher_foreground, composer, 6);
        Modifier.Companion companion = Modifier.Companion;
        Modifier modifierClip = ClipKt.clip(SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(24)), RoundedCornerShapeKt.getCircleShape());
        Color.Companion colorCompanion = Color.Companion;
        // Null content description leaves the icon unannounced to accessibility services.
        IconKt.Icon_ww6aTOc_3(painter, null, modifierClip, colorCompanion.getWhite_0d7_KjU(), composer, Painter.$stable | 0xc30, 0);
        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(8)), composer, 6);
        String label = StringResources_androidKt.stringResource(R.string.action_sign_in_short, composer, 6);
        long fontSize = TextUnitKt.getSp(16);
        FontWeight bold = FontWeight.Companion.getBold();
        TextKt.Text_Nvy7gAk(label, null, colorCompanion.getWhite_0d7_KjU(), null, fontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Compose calls this with the composer and the changed-flags integer boxed as a Number.
        Content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
