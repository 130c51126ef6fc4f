package ru.cydatia.sdk;

/**
 * Runnable that delivers a captcha result through Cybertonica.dispatchCaptchaResult. The callback
 * argument is dropped.
 */
public final class CaptchaResultTask implements Runnable {
    public final CaptchaResult captcha;

    public CaptchaResultTask(ImageCallback callback, CaptchaResult captcha) {
        this.captcha = captcha;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchCaptchaResult(null, captcha);
    }
}
