package com.uc.base.system.context;

/** Another name of {@link ContextManager}: the same fields and methods. */
public final class AppContext extends ContextManager {
    private AppContext() {
    }
}
