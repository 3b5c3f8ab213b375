package com.uc.framework;

import com.uc.framework.core.Environment;

/** Makes the environment reachable from code that has no controller (FrameworkManager). */
public final class FrameworkInitializer {
    private FrameworkInitializer() {
    }

    public static void init(Environment environment) {
        FrameworkManager.getInstance().environment = environment;
    }
}
