package ru.cydatia.sdk;

/**
 * Runnable that forwards a stored exception to Cybertonica.notifyError.
 */
public final class ExceptionTask implements Runnable {
    public final Exception error;
    public ExceptionTask(ResultCallback callback, Exception error) {
        this.error = error;
    }
    @Override
    public final void run() {
        Cybertonica.notifyError(null, this.error);
    }
}
