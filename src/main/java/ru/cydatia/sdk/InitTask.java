package ru.cydatia.sdk;

/**
 * Runnable that starts an asynchronous v2 captcha fetch. The callback is not kept.
 */
public final class InitTask implements Runnable {
    public final Cybertonica cybertonica;

    public InitTask(Cybertonica cybertonica, ImageCallback callback) {
        this.cybertonica = cybertonica;
    }

    @Override
    public final void run() {
        Cybertonica.fetchCaptchaV2Async(cybertonica, null);
    }
}
