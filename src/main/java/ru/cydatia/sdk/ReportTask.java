package ru.cydatia.sdk;

/**
 * Runnable that forwards a stored CaptchaResult to Cybertonica.dispatchCaptchaIdResult.
 */
public final class ReportTask implements Runnable {
    public final CaptchaResult result;

    public ReportTask(ImageCallback callback, CaptchaResult result) {
        this.result = result;
    }
    @Override
    public final void run() {
        Cybertonica.dispatchCaptchaIdResult(null, this.result);
    }
}
