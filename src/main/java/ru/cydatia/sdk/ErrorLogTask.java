package ru.cydatia.sdk;

/**
 * Runnable that hands a stored exception to Cybertonica.dispatchError. The callback argument is
 * not kept.
 */
public final class ErrorLogTask implements Runnable {
    public final Exception exception;

    public ErrorLogTask(ImageCallback callback, Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Passes null where a callback would go, so dispatch never sees the constructor's
        // callback.
        Cybertonica.dispatchError(null, exception);
    }
}
