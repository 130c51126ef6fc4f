package ru.cydatia.sdk;

/**
 * Runnable that forwards a stored string to Cybertonica.notifySuccess.
 */
public final class ValueTask implements Runnable {
    public final String value;

    public ValueTask(ResultCallback callback, String value) {
        this.value = value;
    }
    @Override
    public final void run() {
        Cybertonica.notifySuccess(null, this.value);
    }
}
