/*
 * Runnable that keeps a callback and a string value and, when run, passes both to
 * Cybertonica.notifySuccess.
 */
package ru.cydatia.sdk;

public final class ValueTask implements Runnable {
    public final String value;
    private final ResultCallback callback;

    public ValueTask(ResultCallback callback, String value) {
        this.callback = callback;
        this.value = value;
    }
    @Override
    public final void run() {
        Cybertonica.notifySuccess(this.callback, this.value);
    }
}
