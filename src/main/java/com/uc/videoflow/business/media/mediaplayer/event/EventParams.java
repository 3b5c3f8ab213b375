/*
 * Pooled int-keyed bag of values passed as the input and output of player events. obtain takes an
 * instance from a per-thread ObjectPool or creates one through EventParamsFactory; recycle clears
 * it and links it back, up to the pool's limit. The pool link also marks recycling: a non-null
 * next means the instance is recycled, so get, put and getOrDefault throw until it is obtained
 * again.
 */
package com.uc.videoflow.business.media.mediaplayer.event;

import android.util.SparseArray;

public final class EventParams implements ObjectPool.Poolable {
    private static final ObjectPool.Factory FACTORY = new EventParamsFactory();
    /**
     * Each thread gets its own pool, created on first use; an instance is recycled into the pool
     * of the thread that calls recycle.
     */
    private static final ThreadLocal<ObjectPool> THREAD_POOL = new ThreadLocal();
    private final SparseArray<Object> values = new SparseArray();
    private Object nextInPool = null;

    EventParams(byte ignored) {
        this();
    }

    private EventParams() {
    }

    private static ObjectPool getThreadPool() {
        if (THREAD_POOL.get() == null) {
            THREAD_POOL.set(new ObjectPool(FACTORY));
        }
        return THREAD_POOL.get();
    }

    /**
     * Checks indexOfKey, so a key stored with a null value returns null rather than defValue. A
     * null param returns defValue, while a recycled one throws.
     */
    public static Object getOrDefault(EventParams param, int key, Object defValue) {
        if (param != null) {
            param.assertNotRecycled();
            boolean has = param.values.indexOfKey(key) >= 0;
            if (has) {
                return param.get(key);
            }
        }
        return defValue;
    }

    public static EventParams obtain() {
        ObjectPool pool = getThreadPool();

        ObjectPool.Poolable ret;
        if (pool.head == null) {
            ret = (ObjectPool.Poolable) pool.factory.create();
        } else {
            ret = pool.head;
            Object next = ret.getNext();
            ret.setNext(null);
            // EMPTY marks the end of the list, so taking the last entry leaves the pool with a
            // null head.
            pool.head = (next != ObjectPool.EMPTY ? (ObjectPool.Poolable) next : null);
            pool.poolSize -= 1;
        }
        return (EventParams) ret;
    }

    /**
     * Values are cleared before the recycled check, so a second recycle empties the bag and then
     * throws.
     */
    public final void recycle() {
        values.clear();

        ObjectPool pool = getThreadPool();

        ObjectPool.checkNotRecycled(this);
        Object next = null;
        // When the pool already holds maxPoolSize entries, the instance is not linked in, but it
        // still gets EMPTY as next and so counts as recycled.
        if (pool.poolSize < pool.maxPoolSize) {
            pool.poolSize += 1;
            next = pool.head;
            pool.head = this;
        }

        setNext(next == null ? ObjectPool.EMPTY : next);
    }

    private void assertNotRecycled() {
        getThreadPool();
        ObjectPool.checkNotRecycled(this);
    }

    public final Object get(int key) {
        assertNotRecycled();
        return values.get(key);
    }

    public final EventParams put(int key, Object valueObject) {
        assertNotRecycled();
        values.put(key, valueObject);
        return this;
    }

    @Override
    public final Object getNext() {
        return nextInPool;
    }

    @Override
    public final void setNext(Object next) {
        nextInPool = next;
    }
}
