/*
 * Holds either a fresh captcha (its id and image) or a throttling notice (seconds to wait). The
 * constructor used decides which mode it is in, and each getter throws RuntimeException in the
 * wrong mode, so callers check isThrottled first.
 */
package ru.cydatia.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class CaptchaResult {

    public final String captchaId;
    public final Bitmap picture;
    /**
     * Non-null only for throttled results; isThrottled depends on this field alone.
     */
    public final Integer delaySec;

    public CaptchaResult(String captchaId, Bitmap picture) {
        this.captchaId = captchaId;
        this.picture = picture;
        this.delaySec = null;
    }

    public CaptchaResult(int delaySec) {
        this.captchaId = null;
        this.picture = null;
        this.delaySec = delaySec;
    }

    @NonNull
    public Bitmap getPicture() {
        if (picture != null) {
            return picture;
        } else {
            throw new RuntimeException("Cannot get bitmap, throttling is active");
        }
    }

    @NonNull
    public String getCaptchaId() {
        if (captchaId != null) {
            return captchaId;
        } else {
            throw new RuntimeException("Cannot get captchaId, throttling is active");
        }
    }

    @NonNull
    public Integer getDelaySec() {
        if (delaySec != null) {
            return delaySec;
        } else {
            throw new RuntimeException("Cannot get delaySec, throttling is not active");
        }
    }

    public boolean isThrottled() {
        return  delaySec != null;
    }
}
