/*
 * Wraps a long version code and bases equality, hashing and the string form only on that number.
 */
package ru.rustore.sdk.install.identifier.internal.domain;

public final class VersionCode {

    public final long value;

    public VersionCode(long value) {
        this.value = value;
    }

    public final long getValue() {
        return this.value;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionCode)) {
            return false;
        }
        // Compares the raw longs, so two separate VersionCode(5) objects are equal.
        return this.value == ((VersionCode) obj).value;
    }

    public int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "VersionCode(value=" + this.value + ')';
    }
}
