package com.uc.base.core;

import com.uc.framework.core.FrameworkEnvironment;

/** Global access to the framework environment built at start. */
public final class EnvironmentHolder {
    public static FrameworkEnvironment environment;

    private EnvironmentHolder() {
    }
}
