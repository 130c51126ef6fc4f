/*
 * Keeps, for each ad unit id, a concurrent set of weak references to interstitial load listeners,
 * so the registry alone does not keep a listener reachable. unregister removes the references
 * accepted by a filter built from the listener and drops the id once its set is empty.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

public final class WeakKeyListenerRegistry {

    public final ConcurrentHashMap listeners = new ConcurrentHashMap<>();

    public void register(String adUnitId, MaticooInterstitialLoadListener listener) {
        ConcurrentHashMap map = listeners;
        Object set = map.get(adUnitId);
        // If two threads register under a new id at the same time, putIfAbsent keeps the first set
        // and the other thread adds to that set, so no reference is lost.
        if (set == null) {
            set = ConcurrentHashMap.newKeySet();
            Object old = map.putIfAbsent(adUnitId, set);
            if (old != null) {
                set = old;
            }
        }
        ((Set) set).add(new WeakReference<>(listener));
    }

    public static boolean matches(Function1 predicate, Object reference) {
        return (Boolean) predicate.invoke(reference);
    }

    /**
     * WeakReference does not override equals, so registering the same listener twice stores two
     * entries. Removal relies on InterstitialListenerRefFilter built from the listener, not on set
     * equality.
     */
    public void unregister(String adUnitId, MaticooInterstitialLoadListener listener) {
        Collection set = (Set) listeners.get(adUnitId);
        if (set != null) {
            Function1 filter = new InterstitialListenerRefFilter(listener);
            set.removeIf(reference -> matches(filter, reference));
        }
        Set set2 = (Set) listeners.get(adUnitId);
        // An id whose set is empty, after this removal or from earlier, is removed from the map.
        if (set2 != null && set2.isEmpty()) {
            listeners.remove(adUnitId);
        }
    }
}
