/*
 * Layout that intercepts touches, passes each event to a process-wide TouchEventCollector set
 * through the static setter, then redispatches the same event to the first child of its parent so
 * the content underneath still receives it.
 */
package ru.cydatia.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchListenerView extends LinearLayout {
    @SuppressLint({"StaticFieldLeak"})
    public static TouchEventCollector touchEventListener;

    public TouchListenerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static void clearTouchEventListener() {
        touchEventListener = null;
    }

    public static void setTouchEventListener(TouchEventCollector l) {
        touchEventListener = l;
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // Copying the static field to a local keeps the null check and the calls on one reference
        // even if another thread clears the field.
        TouchEventCollector listener = touchEventListener;
        if (listener == null) {
            return false;
        }
        try {
            listener.onTouch(event);
            // The cast requires the parent to be a FrameLayout; a ClassCastException or a missing
            // first child falls into the catch, which returns false.
            ViewGroup parent = (FrameLayout) getParent();
            invalidate();
            parent.getChildAt(0).dispatchTouchEvent(event);
            return true;
        } catch (Exception ex) {
            ErrorReporter.handleError("TouchListenerView: can't process event", ex);
            return false;
        }
    }
}
