package ru.cydatia.sdk;

/**
 * Runnable that hands a stored exception and its callback to Cybertonica.dispatchError.
 */
public final class ErrorLogTask implements Runnable {
    public final Exception exception;
    private final ImageCallback callback;

    public ErrorLogTask(ImageCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchError(callback, exception);
    }
}
