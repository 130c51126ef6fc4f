/*
 * A subject is a Publisher and adds no members of its own.
 */
package ru.rustore.sdk.reactive.subject;

public interface Subject<T> extends Publisher<T> {
}
