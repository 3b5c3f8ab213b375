package com.uc.base.system.app;

import com.uc.base.system.context.ContextManager;

/** Another name of {@link ContextManager}: the same fields and methods. */
public final class AppContextHolder extends ContextManager {
    private AppContextHolder() {
    }
}
