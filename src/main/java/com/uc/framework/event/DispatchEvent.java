package com.uc.framework.event;

/**
 * An event broadcast through {@link EventDispatcher}: its id (one of FrameworkConstants) and an
 * optional payload. The payload is readable under each name the listeners use (obj, data,
 * payload); an Integer payload is also given as intArg / arg1, and an int set as intArg or arg1
 * alone is also given as the payload (see {@link #normalize}, run on dispatch).
 */
public class DispatchEvent {
    public final int id;
    /** Same as {@link #id}. */
    public final int what;
    public final int type;
    public Object obj;
    public Object data;
    public Object payload;
    public int intArg;
    public int arg1;

    public DispatchEvent(int id) {
        this(id, null);
    }

    public DispatchEvent(int id, Object payload) {
        this.id = id;
        this.what = id;
        this.type = id;
        this.obj = payload;
        this.data = payload;
        this.payload = payload;
        int i = payload instanceof Integer ? ((Integer) payload).intValue() : 0;
        this.intArg = i;
        this.arg1 = i;
    }

    public static DispatchEvent obtain(int id) {
        return new DispatchEvent(id, null);
    }

    public static DispatchEvent obtain(int id, Object payload) {
        return new DispatchEvent(id, payload);
    }

    public static DispatchEvent obtainEmpty(int id) {
        return new DispatchEvent(id, null);
    }

    public static DispatchEvent create(int id) {
        return new DispatchEvent(id, null);
    }

    public static DispatchEvent create(int id, Object payload) {
        return new DispatchEvent(id, payload);
    }

    public static DispatchEvent createEmpty(int id) {
        return new DispatchEvent(id, null);
    }

    /** Makes the payload names agree after a sender set only one of them. */
    public void normalize() {
        Object p = this.obj != null ? this.obj : this.data != null ? this.data : this.payload;
        int i = this.intArg != 0 ? this.intArg : this.arg1;
        if (p == null && i != 0) {
            p = Integer.valueOf(i);
        }
        if (i == 0 && p instanceof Integer) {
            i = ((Integer) p).intValue();
        }
        this.obj = p;
        this.data = p;
        this.payload = p;
        this.intArg = i;
        this.arg1 = i;
    }

    @Override
    public String toString() {
        return "DispatchEvent[" + this.id + ", " + this.obj + "]";
    }
}
