/*
 * Runnable posted to the engine worker; it holds the facade and the callback and, when run,
 * performs the v1 captcha fetch through Cybertonica.fetchCaptchaAsync.
 */
package ru.cydatia.sdk;

public final class FetchCaptchaTask implements Runnable {
    public final Cybertonica cybertonica;
    public final ImageCallback callback;

    public FetchCaptchaTask(Cybertonica cybertonica, ImageCallback callback) {
        this.cybertonica = cybertonica;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Cybertonica.fetchCaptchaAsync(this.cybertonica, this.callback);
    }
}
