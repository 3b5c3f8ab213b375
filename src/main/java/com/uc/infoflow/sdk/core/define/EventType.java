package com.uc.infoflow.sdk.core.define;

/**
 * Steps of a timed feed event.
 */
public final class EventType {
    public static final int REQUEST_START = 1;
    public static final int RESPONSE = 2;
    public static final int ANIMATION_END = 3;

    private EventType() {
    }
}
