package com.melnerel.radio.ui.main.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds the two sign-in button contents as shared composable lambdas, created once when the class
 * loads.
 */
public final class SignInScreenSingletons {

    public static final SignInScreenSingletons INSTANCE = new SignInScreenSingletons();
    /**
     * The key passed here must match the one traced in the lambda's Content so tooling ties the
     * two together.
     */
    public static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1011820237, false, SignInSmallIconLambda.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1156713887, false, SignInLargeIconLambda.INSTANCE);

    public final Function2<Composer, Integer, Unit> getLambda1() {
        return lambda1;
    }

    public final Function2<Composer, Integer, Unit> getLambda2() {
        return lambda2;
    }
}
