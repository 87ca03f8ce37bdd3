/*
 * Memoizes a function in a ConcurrentHashMap: computeIfAbsent runs it for a key only while no
 * value is stored, and concurrent callers for that key wait.
 */
package com.gitee.selrelor.com4j.basex.cache;

import com.google.common.base.Function;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * runs a function once per equal key
 */
public class FunctionCached<K, V> {
    private final ConcurrentMap<K, V> cache = new ConcurrentHashMap<>();
    private final Function<K, V> function;

    private FunctionCached(Function<K, V> function) {
        this.function = function;
    }

    public static <K, V> FunctionCached<K, V> of(Function<K, V> function) {
        return new FunctionCached<>(function);
    }

    public V get(K key) {
        // A null key throws NullPointerException; a null result is not stored, so the function
        // runs again next time.
        return cache.computeIfAbsent(key, function);
    }
}
