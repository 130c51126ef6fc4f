/*
 * Forwards observe to a wrapped Subject, so callers see only the Subject type and not the wrapped
 * object's own methods.
 */
package ru.rustore.sdk.reactive.subject

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.observable.Observable

internal class StateSubjectWrapper<T>(
    private val subject: Subject<T>,
) : Subject<T> {
    override fun observe(backpressureStrategy: BackpressureStrategy): Observable<T> {
        return subject.observe(backpressureStrategy)
    }
}
