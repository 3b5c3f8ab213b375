package com.uc.videoflow.base.command;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Params of a command, by ParamKeys key. Instances come from a small pool: obtain() one and
 * recycle() it when the command has been handled.
 */
public final class CommandParams {
    private static final int MAX_POOL = 8;
    private static final ArrayList<CommandParams> pool = new ArrayList<CommandParams>();

    private final SparseArray<Object> values = new SparseArray<Object>();

    private CommandParams() {
    }

    public static CommandParams obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return new CommandParams();
    }

    public final void recycle() {
        values.clear();
        synchronized (pool) {
            if (pool.size() < MAX_POOL) {
                pool.add(this);
            }
        }
    }

    public final CommandParams put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public final Object get(int key) {
        return values.get(key);
    }

    public final Object get(int key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    /** The value of key in params, or defaultValue when params is null or has no such value. */
    public static Object getOrDefault(CommandParams params, int key, Object defaultValue) {
        return params != null ? params.get(key, defaultValue) : defaultValue;
    }
}
