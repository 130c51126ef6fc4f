package ru.cydatia.sdk;

/**
 * Runnable that starts an asynchronous v2 captcha fetch and delivers the result to the callback.
 */
public final class InitTask implements Runnable {
    public final Cybertonica cybertonica;
    private final ImageCallback callback;

    public InitTask(Cybertonica cybertonica, ImageCallback callback) {
        this.cybertonica = cybertonica;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Cybertonica.fetchCaptchaV2Async(cybertonica, callback);
    }
}
