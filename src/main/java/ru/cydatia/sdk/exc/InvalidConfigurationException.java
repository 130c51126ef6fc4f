package ru.cydatia.sdk.exc;

/**
 * A configuration value that was missing or did not pass its key's check.
 */
public class InvalidConfigurationException extends CybertonicaInitializationException {
    public InvalidConfigurationException(final String key, final String value) {
        // A null value or key prints as null, e.g. "Invalid value 'null' for key 'x'".
        super("Invalid value '" + value + "' for key '" + key + "'");
    }
}
