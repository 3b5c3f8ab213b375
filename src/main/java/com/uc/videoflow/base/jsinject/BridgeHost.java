/*
 * Maps API namespaces to handlers in one shared instance, registering and looking up under its
 * lock.
 */
package com.uc.videoflow.base.jsinject;

import com.uc.videoflow.base.jsinject.handler.JsHandler;

import java.util.HashMap;

/**
 * The API handlers by namespace. A method "ns.name" goes to the handler of "ns".
 */
public final class BridgeHost {
    private static final BridgeHost INSTANCE = new BridgeHost();
    private final HashMap<String, JsHandler> handlers = new HashMap<String, JsHandler>();

    private BridgeHost() {
    }

    public static BridgeHost getInstance() {
        return INSTANCE;
    }

    public final synchronized void register(String namespace, JsHandler handler) {
        // Registering a namespace again replaces its earlier handler.
        handlers.put(namespace, handler);
    }

    public final synchronized JsHandler getHandler(String method) {
        if (method == null) {
            return null;
        }
        int dot = method.indexOf('.');
        // "base.invokeJsCallback" resolves to the "base" handler; a name without a dot, or
        // starting with one, is looked up whole.
        return handlers.get(dot > 0 ? method.substring(0, dot) : method);
    }

    public final boolean isApiAvailable(String method) {
        return getHandler(method) != null;
    }
}
