// A stand-in for the equaliser-bars view that the app names eu.lanvezo.equalizerview.EqualizerView (a library not
// served here): three bars that rise and fall while it animates. Its members carry the shrunk names the app calls:
// a starts the bars, h stops them, d tells whether they run, f lets go of the animators.
package eu.lanvezo.equalizerview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerView extends LinearLayout {
    private static final float[][] STEPS = {
            {0.2f, 0.8f, 0.1f, 0.6f, 1f, 0.3f},
            {1f, 0.4f, 0.7f, 0.2f, 0.5f, 0.9f},
            {0.5f, 1f, 0.3f, 0.9f, 0.1f, 0.6f}};
    private final View[] bars = new View[STEPS.length];
    private final ObjectAnimator[] animators = new ObjectAnimator[STEPS.length];
    private int duration = 3000;
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        for (int i = 0; i < bars.length; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.GRAY);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = lp.rightMargin = 1;
            addView(bar, lp);
            bars[i] = bar;
        }
    }

    public void setBarColor(int color) {
        for (View bar : bars) {
            bar.setBackgroundColor(color);
        }
    }

    public void setAnimationDuration(int duration) {
        this.duration = duration;
    }

    /** animateBars: starts the bars (again) from where they stand. */
    public void a() {
        animating = true;
        for (int i = 0; i < bars.length; i++) {
            View bar = bars[i];
            bar.setPivotY(bar.getHeight());
            if (animators[i] == null) {
                animators[i] = ObjectAnimator.ofFloat(bar, "scaleY", STEPS[i]);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
            }
            animators[i].setDuration(duration);
            if (animators[i].isPaused()) {
                animators[i].resume();
            } else if (!animators[i].isStarted()) {
                animators[i].start();
            }
        }
    }

    /** stopBars: halts the bars low. */
    public void h() {
        animating = false;
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] != null && animators[i].isRunning()) {
                animators[i].pause();
            }
            bars[i].setPivotY(bars[i].getHeight());
            bars[i].setScaleY(0.1f);
        }
    }

    /** isAnimating. */
    public boolean d() {
        return animating;
    }

    /** Ends and drops the animators (the view is going away). */
    public void f() {
        animating = false;
        for (int i = 0; i < animators.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
        }
    }
}
