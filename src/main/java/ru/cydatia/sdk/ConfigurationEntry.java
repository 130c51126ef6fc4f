/*
 * Holds one configuration value together with the matcher that decides which strings are allowed
 * for its key. Every value set through the constructor or through setValue has passed that
 * matcher.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

import java.util.Locale;

import ru.cydatia.sdk.exc.InvalidConfigurationException;

public class ConfigurationEntry {
    public final ConfigurationKey key;
    public final StringMatcher validator;
    public String value;

    public ConfigurationEntry(final ConfigurationKey key, final String value,
                       @NonNull final StringMatcher validator) throws Error {
        this.key = key;
        this.value = value;
        this.validator = validator;

        // An invalid initial value throws Error rather than an exception, so a catch for Exception
        // does not stop it.
        if (!validator.matches(value)){
            throw new Error(
                    String.format(Locale.US,
                            "Tried to set incorrect value '%s' for key '%s'",
                            value, key.name()
                    )
            );
        }
    }

    public ConfigurationKey getKey() {
        return key;
    }

    public void setValue(final String value) throws InvalidConfigurationException {
        // On rejection the previous value stays in place, and the key name and the rejected value
        // are passed into the checked exception.
        if (validator.matches(value)){
            this.value = value;
        }
        else {
            throw new InvalidConfigurationException(key.name(), value);
        }
    }

    public String getValue() {
        return value;
    }
}
