package com.uc.framework;

/**
 * The framework environment under the name UiEnvironment uses (one of the names the program gives it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class UiEnvironment extends com.uc.framework.event.FrameworkContext {
    protected UiEnvironment() {
    }
}
