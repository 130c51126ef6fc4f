/*
 * Runnable that keeps a callback and an exception and, when run, passes both to
 * Cybertonica.notifyErrorAsync, so the report can be posted as a task.
 */
package ru.cydatia.sdk;

public final class ErrorTask implements Runnable {
    public final Exception error;
    private final ResultCallback callback;
    public ErrorTask(ResultCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }
    @Override
    public final void run() {
        Cybertonica.notifyErrorAsync(this.callback, this.error);
    }
}
