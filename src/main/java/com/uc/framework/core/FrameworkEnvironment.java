package com.uc.framework.core;

/**
 * The framework environment (the name the start and the bootstrap use for it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class FrameworkEnvironment extends com.uc.framework.FrameworkEnvironment {
    protected FrameworkEnvironment() {
    }
}
