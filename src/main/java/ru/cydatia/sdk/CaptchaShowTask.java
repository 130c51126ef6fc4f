package ru.cydatia.sdk;

/**
 * Runnable that passes a captcha to Cybertonica.dispatchResultAsync. The callback argument is
 * dropped.
 */
public final class CaptchaShowTask implements Runnable {
    public final CaptchaResult captcha;

    public CaptchaShowTask(ImageCallback callback, CaptchaResult captchaResult) {
        captcha = captchaResult;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchResultAsync(null, captcha);
    }
}
