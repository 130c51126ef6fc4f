package ru.cydatia.sdk;

/**
 * Runnable that passes an exception to Cybertonica.dispatchExceptionAsync. The callback argument
 * is dropped.
 */
public final class LogExceptionTask implements Runnable {
    public final Exception exception;

    public LogExceptionTask(ImageCallback callback, Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchExceptionAsync(null, exception);
    }
}
