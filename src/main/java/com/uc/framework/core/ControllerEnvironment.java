package com.uc.framework.core;

/**
 * The framework environment under the name ControllerEnvironment uses (one of the names the program gives it).
 * The environment that the start creates is an ActivityEnvironment, which is each of these names.
 */
public abstract class ControllerEnvironment extends com.uc.framework.core.Environment {
    protected ControllerEnvironment() {
    }
}
