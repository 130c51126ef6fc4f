package ru.cydatia.sdk;

/**
 * Runnable that delivers a captcha result through Cybertonica.dispatchCaptchaResult. The callback
 * argument receives the result.
 */
public final class CaptchaResultTask implements Runnable {
    public final CaptchaResult captcha;
    private final ImageCallback callback;

    public CaptchaResultTask(ImageCallback callback, CaptchaResult captcha) {
        this.callback = callback;
        this.captcha = captcha;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchCaptchaResult(callback, captcha);
    }
}
