/*
 * Global-layout listener that estimates the on-screen keyboard height. On every layout pass it
 * compares the root view's height with the visible window frame and reports the gap to a callback.
 * Gaps at or below a density-scaled threshold are reported as 0. The activity is held weakly, and
 * attach and detach register and remove the listener on the first child of the activity's content
 * view.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HeightCallback callback;
    public final WeakReference<Activity> activity;
    /**
     * This frame is reused on every layout pass and is overwritten by
     * getWindowVisibleDisplayFrame.
     */
    public final Rect visibleFrame = new Rect();

    public KeyboardHeightListener(Activity activity, HeightCallback callback) {
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * Returns the threshold in pixels that is 100 at the default density; for densityDpi 480,
     * which is 3 times the 160 default, it returns 300.0.
     */
    public static float densityScale(@NonNull Activity activity) {
        final int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        return 100 * (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    @Nullable
    public final View getContentView() {
        if (this.activity.get() == null)
            return null;
        // This returns null when the activity has been collected, and attach and detach then do
        // nothing.
        return ((ViewGroup) this.activity.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    public void attach() {
        if (getContentView() == null)
            return;
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (getContentView() == null)
            return;
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {

        try {
            if (this.activity.get() == null) {
                // unexpected situation
                this.detach();
            }

            View view = getContentView();
            if (view == null)
                return;

            view.getWindowVisibleDisplayFrame(this.visibleFrame);
            // For example, a 2400 px root and a 1500 px visible frame give a diff of 900; at 480
            // dpi that exceeds 300, so 900 is reported, while a 120 px system-bar gap reports 0.
            int diff = view.getRootView().getHeight() - visibleFrame.height();
            int heightDiff = diff > Math.round(densityScale(this.activity.get())) ? diff : 0;

            // Any exception here, including a JSONException from the callback, is swallowed so
            // that the layout pass is unaffected.
            this.callback.onHeight(heightDiff);
        } catch (Exception e) {
        }
    }

    public interface HeightCallback {
        void onHeight(int height) throws JSONException;
    }
}
