/*
 * Helpers that show a ValueSubject or ReplaySubject through a wrapper that offers observing only.
 */
package ru.rustore.sdk.reactive.subject

fun <T> ValueSubject<T>.asStateSubject(): Subject<T> {
    return StateSubjectWrapper(this)
}

fun <T> ValueSubject<T>.asSubject(): Publisher<T> {
    return SubjectWrapper(this)
}

fun <T> ReplaySubject<T>.asSubject(): Publisher<T> {
    return SubjectWrapper(this)
}
