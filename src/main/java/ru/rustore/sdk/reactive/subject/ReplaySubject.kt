/*
 * Multicasts items to subscribers and, when capacity is above zero, keeps the latest items to
 * replay to each new subscriber. emit queues an item in a BufferProcessor built around the
 * internal observer, which stores it in the bounded deque and pushes it to each subscriber's emit
 * processor, picked by that subscriber's backpressure strategy. One lock covers buffering, taking
 * the subscriber list and registering a new subscriber. Disposing a subscription disposes its
 * processor and removes it from the set.
 */
package ru.rustore.sdk.reactive.subject

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.backpressure.processor.BufferEmitProcessor
import ru.rustore.sdk.reactive.backpressure.processor.BufferProcessor
import ru.rustore.sdk.reactive.backpressure.processor.emitProcessor
import ru.rustore.sdk.reactive.core.Disposable
import ru.rustore.sdk.reactive.observable.Observable
import ru.rustore.sdk.reactive.observable.Observer

class ReplaySubject<T>(
    private val capacity: Int = 0,
    bufferSize: Int = 128,
) : Publisher<T> {
    /**
     * Guards the deque, and keeps registering a subscriber and taking the list of subscribers in
     * one order when replay is on.
     */
    private val lock = Any()
    private val buffer = ArrayDeque<T>()
    /**
     * Copy-on-write, so iterating during fan-out sees a fixed copy while subscribers join or
     * leave.
     */
    private val subscribers =
        CopyOnWriteArraySet<BufferEmitProcessor<T>>()

    // Fans every emitted item out to the processors of all current subscribers.
    private val observer =
        object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {
                // Buffers the item and takes the subscribers under one lock, so each gets it once.
                val targets = if (capacity == 0) subscribers else synchronized(lock) {
                    addToBuffer(t)
                    subscribers.toList()
                }
                for (processor in targets) {
                    processor.push(t)
                    processor.drain()
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }
        }

    private val processor = BufferProcessor(observer, bufferSize)

    override fun observe(backpressureStrategy: BackpressureStrategy): Observable<T> {
        return ReplayObservable(backpressureStrategy)
    }

    fun emit(item: T) {
        // The item is stored for later subscribers when it is fanned out to current ones.
        processor.push(item)
        processor.drain()
    }

    /**
     * Keeps at most capacity items, dropping the oldest: with capacity 2, emitting a, b, c leaves
     * b, c. When called from onNext the lock is already held, and the nested synchronized
     * re-enters it.
     */
    fun addToBuffer(item: T) {
        if (capacity == 0) {
            return
        }

        synchronized(lock) {
            if (buffer.size >= capacity) {
                buffer.removeFirst()
            }
            buffer.addLast(item)
        }
    }

    private inner class ReplayObservable(
        private val strategy: BackpressureStrategy,
    ) : Observable<T>() {

        override fun subscribe(downstream: Observer<T>) {
            val subscription = ReplaySubscription()
            // onSubscribe runs before the processor exists, so a dispose made inside it is
            // recorded and applied later by setProcessor.
            downstream.onSubscribe(subscription)

            val processor: BufferEmitProcessor<T>
            if (capacity == 0) {
                // Without replay the subscriber gets only items fanned out after it joins the set.
                processor = strategy.emitProcessor(downstream)
                subscribers.add(processor)
            } else {
                // Replay the buffered items to the new subscriber before it sees new ones.
                synchronized(lock) {
                    processor = strategy.emitProcessor(downstream)
                    processor.pushAll(buffer.toList())
                    subscribers.add(processor)
                }
            }
            subscription.setProcessor(processor)
            // Drains the new processor so replayed items go out without waiting for the next emit.
            processor.drain()
        }

        inner class ReplaySubscription : Disposable {
            private val disposed = AtomicBoolean()
            private val processorRef = AtomicReference<BufferEmitProcessor<T>?>(null)

            fun setProcessor(emitProcessor: BufferEmitProcessor<T>) {
                // Only the first processor is kept; if dispose already ran, it is released right
                // away.
                processorRef.compareAndSet(null, emitProcessor)
                if (disposed.get()) {
                    release()
                }
            }

            fun release() {
                // getAndSet lets only one caller dispose and remove the processor when dispose and
                // setProcessor race.
                processorRef
                    .getAndSet(null)
                    ?.let {
                        it.dispose()
                        subscribers.remove(it)
                    }
            }

            override fun dispose() {
                // Only the first dispose triggers release.
                if (disposed.compareAndSet(false, true)) {
                    release()
                }
            }

            override val isDisposed: Boolean
                get() = disposed.get()
        }
    }
}
