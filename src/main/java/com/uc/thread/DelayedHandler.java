package com.uc.thread;

/** A named main-thread handler for delayed work. */
public class DelayedHandler extends NamedHandler {

    public DelayedHandler(String name) {
        super(name);
    }
}
