package ru.cydatia.sdk;

/**
 * Runnable that forwards a stored exception to Cybertonica.notifyErrorAsync.
 */
public final class ErrorTask implements Runnable {
    public final Exception error;
    public ErrorTask(ResultCallback callback, Exception error) {
        this.error = error;
    }
    @Override
    public final void run() {
        Cybertonica.notifyErrorAsync(null, this.error);
    }
}
