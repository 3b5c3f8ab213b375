package com.uc.framework.event;

/**
 * The framework environment under the name EventHub uses (one of the names the program gives it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class EventHub extends com.uc.framework.controller.ControllerEnvironment {
    protected EventHub() {
    }
}
