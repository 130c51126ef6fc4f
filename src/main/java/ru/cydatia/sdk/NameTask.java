/*
 * Runnable that, when run, passes its stored string to Cybertonica.notifyCaptchaResult with a null
 * first argument.
 */
package ru.cydatia.sdk;

public final class NameTask implements Runnable {
    public final String value;

    public NameTask(ResultCallback callback, String value) {
        this.value = value;
    }
    @Override
    public final void run() {
        Cybertonica.notifyCaptchaResult(null, this.value);
    }
}
