package com.uc.base;

/** Payload of an app state change: whether the app became active. */
public final class StateEvent {
    public final boolean active;

    public StateEvent(boolean active) {
        this.active = active;
    }
}
