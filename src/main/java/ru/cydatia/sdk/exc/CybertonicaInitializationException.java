/*
 * Checked exception, with or without a message; configuration errors extend it.
 */
package ru.cydatia.sdk.exc;

public class CybertonicaInitializationException extends Exception {
    public CybertonicaInitializationException() {
        super();
    }

    public CybertonicaInitializationException(final String message) {
        super(message);
    }
}
