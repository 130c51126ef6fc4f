/*
 * Fixed-size buffer of at most 512 items that drops its oldest item to make room when full; push
 * and drain both lock the inner queue, so a drain never runs between the remove and the retried
 * offer.
 */
package ru.cydatia.sdk;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class BoundedQueue<T> {

    public final int capacity = 512;
    public final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>(capacity);

    public BoundedQueue() {
    }

    public ArrayList<T> drain() {
        ArrayList<T> result = new ArrayList<>();
        synchronized (queue) {
            queue.drainTo(result);
            return result;
        }
    }

    public void push(T item) {
        synchronized (queue) {
            boolean ok = queue.offer(item);
            if (!ok) {
                queue.remove();
                queue.offer(item);
            }
        }
    }
}
