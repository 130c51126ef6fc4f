package ru.cydatia.sdk;

/**
 * Runnable that passes an exception and its callback to Cybertonica.dispatchExceptionAsync.
 */
public final class LogExceptionTask implements Runnable {
    public final Exception exception;
    private final ImageCallback callback;

    public LogExceptionTask(ImageCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        Cybertonica.dispatchExceptionAsync(callback, exception);
    }
}
