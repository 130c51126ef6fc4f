/*
 * Exception for failed server calls that can carry a status code and tells callers whether a retry
 * is worthwhile.
 */
package ru.cydatia.sdk.exc;

public class ServerError extends Exception {
    public  ServerError(final String message) {
        super(message);
    }

    public ServerError(final String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public ServerError(final String message, final Throwable cause) {
        super(message, cause);
    }

    private int statusCode;
    /**
     * When no status code is given, it stays 0 and the error counts as retriable.
     */
    public boolean isRetriable() {
         return statusCode != 400 && statusCode != 401 && statusCode != 403 && statusCode != 404 && statusCode != 405 && statusCode != 410;
    }
}
