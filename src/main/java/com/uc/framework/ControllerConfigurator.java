package com.uc.framework;

import com.uc.framework.core.ControllerRegistry;

/** Holds the registry while the controller bindings are registered into it. */
public final class ControllerConfigurator {
    public final ControllerRegistry registry;

    public ControllerConfigurator(ControllerRegistry registry) {
        this.registry = registry;
    }
}
