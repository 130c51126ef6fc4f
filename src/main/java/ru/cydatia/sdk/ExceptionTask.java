/*
 * Runnable that keeps a callback and an exception and, when run, passes both to
 * Cybertonica.notifyError, so the report can be posted as a task.
 */
package ru.cydatia.sdk;

public final class ExceptionTask implements Runnable {
    public final Exception error;
    private final ResultCallback callback;
    public ExceptionTask(ResultCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }
    @Override
    public final void run() {
        Cybertonica.notifyError(this.callback, this.error);
    }
}
