/*
 * Holds int-keyed results in a SparseArray and reuses instances through one pool of up to ten.
 * Subclasses such as ResultBundle share that pool through pool().
 */
package com.uc.base.util.assistant;

import android.util.SparseArray;

import java.util.ArrayList;

/** Results keyed by int, taken from a small pool with obtain() and given back with recycle(). */
public class Params {
    private static final int POOL_SIZE = 10;
    private static final ArrayList<Params> sPool = new ArrayList<Params>();

    private final SparseArray<Object> values = new SparseArray<Object>();

    protected Params() {
    }

    /**
     * Takes only an exact Params from the pool, leaving subclass instances for their own obtain().
     * The scan runs from the end, so the most recently recycled instance is reused first.
     */
    public static Params obtain() {
        synchronized (sPool) {
            for (int i = sPool.size() - 1; i >= 0; i--) {
                if (sPool.get(i).getClass() == Params.class) {
                    return sPool.remove(i);
                }
            }
        }
        return new Params();
    }

    public Params put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(int key) {
        return values.get(key);
    }

    /**
     * Values are cleared first, so a reused instance starts empty. When the pool already holds
     * ten, this instance is simply not kept. After recycling, the caller must stop using it, since
     * obtain() may hand it out again.
     */
    public void recycle() {
        values.clear();
        synchronized (sPool) {
            if (sPool.size() < POOL_SIZE) {
                sPool.add(this);
            }
        }
    }

    static ArrayList<Params> pool() {
        return sPool;
    }
}
