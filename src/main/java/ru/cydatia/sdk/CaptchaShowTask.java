package ru.cydatia.sdk;

/**
 * Runnable that passes a captcha and its callback to Cybertonica.dispatchResultAsync.
 */
public final class CaptchaShowTask implements Runnable {
    public final CaptchaResult captcha;
    private final ImageCallback callback;

    public CaptchaShowTask(ImageCallback callback, CaptchaResult captchaResult) {
        this.callback = callback;
        captcha = captchaResult;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchResultAsync(callback, captcha);
    }
}
