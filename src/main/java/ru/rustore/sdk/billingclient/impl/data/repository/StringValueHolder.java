/*
 * Holds a mutable string; setValue locks the instance, direct field access does not.
 */
package ru.rustore.sdk.billingclient.impl.data.repository;

public final class StringValueHolder {

    public String value;

    public final void setValue(String value) {
        synchronized (this) {
            this.value = value;
        }
    }
}
