package com.uc.videoflow.base.event;

import android.util.SparseArray;

/**
 * The arguments of an {@link EventListener} event: values under {@link EventKeys} keys. Messages
 * are taken from a small pool with {@link #obtain} and given back with {@link #recycle}.
 */
public final class EventMessage {
    private static final int POOL_SIZE = 16;
    private static final EventMessage[] POOL = new EventMessage[POOL_SIZE];
    private static int poolCount;

    private final SparseArray<Object> values = new SparseArray<Object>();

    private EventMessage() {
    }

    public static EventMessage obtain() {
        synchronized (POOL) {
            if (poolCount > 0) {
                EventMessage m = POOL[--poolCount];
                POOL[poolCount] = null;
                return m;
            }
        }
        return new EventMessage();
    }

    public EventMessage put(int key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public EventMessage set(int key, Object value) {
        return put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        return (T) this.values.get(key);
    }

    /** The value under the key, or the default when the key is absent or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultValue) {
        Object v = this.values.get(key);
        return v == null ? defaultValue : (T) v;
    }

    public boolean containsKey(int key) {
        return this.values.indexOfKey(key) >= 0;
    }

    public void remove(int key) {
        this.values.remove(key);
    }

    public void clear() {
        this.values.clear();
    }

    /** Clears the message and gives it back to the pool. */
    public void recycle() {
        this.values.clear();
        synchronized (POOL) {
            if (poolCount < POOL_SIZE) {
                for (int i = 0; i < poolCount; i++) {
                    if (POOL[i] == this) {
                        return;
                    }
                }
                POOL[poolCount++] = this;
            }
        }
    }

    public void release() {
        recycle();
    }
}
