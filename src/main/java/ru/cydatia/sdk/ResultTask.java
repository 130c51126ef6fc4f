/*
 * Runnable that keeps an image callback and a captcha result and, when run, passes both to
 * Cybertonica.dispatchResultAlt.
 */
package ru.cydatia.sdk;

public final class ResultTask implements Runnable {
    public final CaptchaResult result;
    private final ImageCallback callback;
    public ResultTask(ImageCallback callback, CaptchaResult result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public final void run() {
        Cybertonica.dispatchResultAlt(this.callback, this.result);
    }
}
