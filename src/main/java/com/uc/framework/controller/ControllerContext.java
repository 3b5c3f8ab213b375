package com.uc.framework.controller;

/**
 * The framework environment under the name ControllerContext uses (one of the names the program gives it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class ControllerContext extends com.uc.framework.core.WindowContext {
    protected ControllerContext() {
    }
}
