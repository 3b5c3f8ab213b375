package com.uc.thread;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread that carries a name, for telling handlers apart in logs. */
public class NamedHandler extends Handler {
    private final String name;

    public NamedHandler(String name) {
        this(name, Looper.getMainLooper());
    }

    public NamedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NamedHandler{" + name + "}";
    }
}
