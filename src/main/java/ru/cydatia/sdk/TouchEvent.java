/*
 * Converts a MotionEvent into a compact touch record holding the time, integer coordinates and a
 * simplified action name. Events whose action is not mapped produce null and are dropped.
 */
package ru.cydatia.sdk;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

public class TouchEvent {
    public final long timestamp;
    public final String action;
    public final int x;
    public final int y;

    public TouchEvent(long timestamp, int x, int y, String action) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public static @Nullable String actionName(int type) {
        if (type == MotionEvent.ACTION_DOWN) {
            return "down";
        }
        if (type == MotionEvent.ACTION_MOVE) {
            return "move";
        }
        // A cancelled gesture is reported as "up", so cancelled sequences land in the same bucket
        // as lifted ones.
        if (type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
            return "up";
        }
        return null;
    }

    public static @Nullable TouchEvent fromMotionEvent(
            @NonNull MotionEvent event
    ) {
        // getAction() includes pointer index bits, so secondary-pointer actions such as
        // ACTION_POINTER_DOWN map to null and are skipped.
        String action = actionName(event.getAction());
        if (action == null) {
            return null;
        }
        
        return new TouchEvent(
                System.currentTimeMillis(),
                (int) event.getX(),
                (int) event.getY(),
                action
        );
    }

    public String getAction() {
        return action;
    }

    /**
     * The action is left out because the collector already groups records by action. The array has
     * the form timestamp, x, y.
     */
    public JSONArray toJsonArray() {
        return new JSONArray()
                .put(timestamp)
                .put(x)
                .put(y);
    }
}
