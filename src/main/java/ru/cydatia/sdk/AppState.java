/*
 * Holds a process-wide foreground or background visibility value in a public static field, read
 * and written through static accessors; it starts as null.
 */
package ru.cydatia.sdk;

import androidx.annotation.Nullable;

public class AppState {
    public static AppVisibility current;

    public enum AppVisibility {
        FOREGROUND_VISIBLE,
        BACKGROUND
    }

    @Nullable
    public static AppVisibility getCurrent() {
        return current;
    }

    public static void setCurrent(AppVisibility visibility) {
        current = visibility;
    }
}
