/*
 * Buffers touch events in a BoundedQueue. When tracking data is requested, it drains the queue
 * into three JSON arrays keyed by action. onBackground and onForeground attach and detach this
 * collector as the static listener on TouchListenerView. Each "up" event triggers an SdkCore
 * tracking tick.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouchEventCollector extends BaseCollector {
    public final BoundedQueue<TouchEvent> touchEvents = new BoundedQueue<>();

    public TouchEventCollector(Context context) {
        super(Cybertonica.Type.TOUCH_EVENT, context);
    }

    @Override
    @Nullable
    public JSONObject trackingData() throws JSONException {
        // drain empties the queue, so each event is reported only once. With no events the result
        // still holds three empty arrays.
        ArrayList<TouchEvent> touchEvents = this.touchEvents.drain();
        JSONArray down = new JSONArray();
        JSONArray move = new JSONArray();
        JSONArray up = new JSONArray();
        for (TouchEvent touchEvent : touchEvents) {
            String action = touchEvent.getAction();

            // The three checks are exclusive because TouchEvent only ever produces "down", "move"
            // or "up", so each event goes into exactly one array.
            if (action.equals("down")) {
                down.put(touchEvent.toJsonArray());
            }

            if (action.equals("move")) {
                move.put(touchEvent.toJsonArray());
            }

            if (action.equals("up")) {
                up.put(touchEvent.toJsonArray());
            }
        }

        JSONObject result = new JSONObject();
        result.put("down", down);
        result.put("move", move);
        result.put("up", up);
        return result;
    }

    @Override
    public void onBackground() {
        TouchListenerView.setTouchEventListener(this);
    }

    @Override
    public void onForeground() {
        TouchListenerView.clearTouchEventListener();
    }

    public void onTouch(@Nullable MotionEvent event) {
        if (event == null) return;
        TouchEvent touchEvent = TouchEvent.fromMotionEvent(event);

        if (touchEvent != null) {
            touchEvents.push(touchEvent);
            // Only the end of a gesture calls onTrackingTick; down and move events just accumulate
            // in the queue.
            if (touchEvent.getAction().equals("up")) {
                SdkCore.getInstance().onTrackingTick();
            }
        }
    }
}
