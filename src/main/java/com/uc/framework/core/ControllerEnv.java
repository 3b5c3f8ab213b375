package com.uc.framework.core;

/**
 * The framework environment under the name ControllerEnv uses (one of the names the program gives it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class ControllerEnv extends com.uc.framework.core.ControllerEnvironment {
    protected ControllerEnv() {
    }
}
