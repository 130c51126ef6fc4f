/*
 * Runnable that keeps an image callback and a captcha result and, when run, passes both to
 * Cybertonica.dispatchCaptchaIdResult.
 */
package ru.cydatia.sdk;

public final class ReportTask implements Runnable {
    public final CaptchaResult result;
    private final ImageCallback callback;

    public ReportTask(ImageCallback callback, CaptchaResult result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public final void run() {
        Cybertonica.dispatchCaptchaIdResult(this.callback, this.result);
    }
}
