/*
 * Synchronous enabled check behind a single method.
 */
package ru.rustore.sdk.pushclient.availability;

public interface EnabledCheck {
    boolean isEnabled();
}
