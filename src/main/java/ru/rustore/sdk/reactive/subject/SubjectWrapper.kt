/*
 * Forwards observe to a wrapped Publisher, so holders of the wrapper cannot reach the wrapped
 * subject's emitting methods.
 */
package ru.rustore.sdk.reactive.subject

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.observable.Observable

internal class SubjectWrapper<T>(
    private val subject: Publisher<T>
) : Publisher<T> {
    override fun observe(backpressureStrategy: BackpressureStrategy): Observable<T> {
        return subject.observe(backpressureStrategy)
    }
}
