package ru.cydatia.sdk;

/**
 * Runnable that forwards a stored CaptchaResult to Cybertonica.dispatchResultAlt.
 */
public final class ResultTask implements Runnable {
    public final CaptchaResult result;
    public ResultTask(ImageCallback callback, CaptchaResult result) {
        this.result = result;
    }
    @Override
    public final void run() {
        Cybertonica.dispatchResultAlt(null, this.result);
    }
}
