package ru.cydatia.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Receives the result of an image request.
 */
public interface ImageCallback {

    /**
     * Receives an HTTP status code.
     */
    void onStatus(int code);

    void onImage(@NonNull String id, @NonNull Bitmap bitmap);

    void onFailure(@NonNull Exception e);
}
