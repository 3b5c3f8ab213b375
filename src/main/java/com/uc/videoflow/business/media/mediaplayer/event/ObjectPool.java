/*
 * Singly linked free list of Poolable instances, capped at 16. A shared EMPTY sentinel serves as
 * the tail and as the mark on recycled instances left out of the list.
 */
package com.uc.videoflow.business.media.mediaplayer.event;

public final class ObjectPool {
    static final Object EMPTY = new Object();
    final int maxPoolSize;
    final Factory factory;
    int poolSize;

    Poolable head;


    public ObjectPool(Factory factory) {
        this.factory = factory;
        maxPoolSize = 16;
    }

    /**
     * A non-null next is how every recycled instance is marked, so this throws for any instance
     * not obtained since its last recycle.
     */
    public static void checkNotRecycled(Poolable inst) {
        if (inst.getNext() != null) {
            throw new RuntimeException(inst + " is recycled");
        }
    }

    public static interface Factory {
        Object create();
    }

    public static interface Poolable {
        Object getNext();

        void setNext(Object next);
    }
}
