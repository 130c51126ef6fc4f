/*
 * Tracks the activity lifecycle for the SDK. It counts started and resumed activities, works out
 * whether the app is in the foreground or background, and tells SdkCore each time that state
 * changes. On the first start of each activity instance it wraps the content view in a FrameLayout
 * that places a transparent touch-listener layout over the existing UI, unless touch events are in
 * the ignored data set. One shared INSTANCE holds the counters and the seen list, so every
 * callback must reach that same object. Each callback with a body catches its own exceptions and
 * reports them through ErrorReporter.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ru.rustore.sdk.scoring.R;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    @Nullable public String currentActivityName;
    /**
     * Keys are Activity.toString() values, one per activity instance. An entry means that instance
     * has already been through the first-start handling.
     */
    public final ArrayList<String> seenActivities = new ArrayList<>();
    public int startedActivities = 0;
    public int resumedActivities = 0;

    @Nullable public String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * Runs the full start path for the given activity, including the counter update and the
     * overlay step.
     */
    public void notifyStarted(@NonNull Activity activity) {
        this.onActivityStarted(activity);
    }

    /**
     * If either counter is above zero the app counts as visible. SdkCore is called only when the
     * state held in AppState actually changes, so repeated callbacks that give the same result
     * send nothing.
     */
    public final void updateForegroundState() {
        AppState.AppVisibility nextState;
        if (resumedActivities > 0 || startedActivities > 0) {
            nextState = AppState.AppVisibility.FOREGROUND_VISIBLE;
        } else {
            nextState = AppState.AppVisibility.BACKGROUND;
        }

        if (AppState.getCurrent() != nextState) {
            AppState.setCurrent(nextState);
            SdkCore.getInstance().onAppStateChanged(nextState);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity,
                                  Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            resumedActivities--;
            updateForegroundState();
            SdkCore.getInstance().dispatchActivityStart(activity);
        } catch (Exception e) {
            ErrorReporter.handleError("onActivityPaused", e);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        try {
            resumedActivities++;
            updateForegroundState();
            SdkCore.getInstance().dispatchActivityStop(activity);
        } catch (Exception e) {
            ErrorReporter.handleError("onActivityResumed", e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
                                            @NonNull Bundle outState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        try {
            currentActivityName = activity.getComponentName().getClassName();
            startedActivities++;
            updateForegroundState();
            SdkCore.getInstance().dispatchActivityPause(activity);

            // Activity does not override toString, so the value includes the identity hash. A
            // recreated activity of the same class therefore counts as new and gets its own
            // overlay.
            String activityId = activity.toString();
            if (!seenActivities.contains(activityId)) {
                seenActivities.add(activityId);
                // The activity is marked as seen before this check. If touch collection is later
                // turned back on, an activity that already started will not get an overlay.
                if (CybertonicaSettings.getIgnoredData().contains(Cybertonica.Type.TOUCH_EVENT)) {
                    return;
                }

                FrameLayout contentView = activity.findViewById(android.R.id.content);
                ViewGroup parent = contentView;
                View currentContentRootChild = contentView.getChildAt(0);
                // A plain FrameLayout as the first child, with the touch listener view as its
                // second child, means an earlier wrap is already in place. In that case the new
                // wrapper goes inside that frame, around its first child, instead of around the
                // old overlay.
                if (currentContentRootChild.getClass() == FrameLayout.class) {
                    FrameLayout rootFrame = (FrameLayout) currentContentRootChild;
                    View childChild = rootFrame.getChildAt(1);
                    if (childChild != null && childChild.getClass().getName().contains(".sdk.TouchListenerView")) {
                        // наша разметка уже добавлена, меняем контекст
                        currentContentRootChild = rootFrame.getChildAt(0);
                        parent = rootFrame;
                    }
                }

                FrameLayout outer = new FrameLayout(activity);
                LinearLayout touchListenerView = (LinearLayout) activity.getLayoutInflater()
                        .inflate(R.layout.touch_listener_layout_ts, outer, false);
                touchListenerView.setBackgroundColor(Color.TRANSPARENT);

                touchListenerView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

                // Order matters. The original root must be detached before it can join outer. The
                // overlay is added after it so it is drawn on top. Outer is put back at index 0 so
                // it takes the root's old position. Resetting X and Y stops any offset on the old
                // root from shifting it inside the new frame.
                if (currentContentRootChild != null) {
                    parent.removeView(currentContentRootChild);

                    currentContentRootChild.setX(0);
                    currentContentRootChild.setY(0);

                    outer.addView(currentContentRootChild);
                    outer.addView(touchListenerView);

                    parent.addView(outer, 0);
                }
            }

        } catch (Exception e) {
            ErrorReporter.handleError("onActivityStarted", e);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        try {
            String activityId = activity.toString();
            // Decrements only for activities this tracker saw start, and never below zero. Stops
            // for activities it never recorded therefore leave the count unchanged.
            if (startedActivities > 0
                    && seenActivities.contains(activityId)) {
                startedActivities--;
            }
            updateForegroundState();
        } catch (Exception e) {
            ErrorReporter.handleError("onActivityStopped", e);
        }
    }
}
