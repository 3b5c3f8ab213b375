/*
 * Bundles the handler host, the method-to-callback-id map that BridgeSingleton.invoke fills for
 * async calls, and the bridge itself.
 */
package com.uc.videoflow.base.jsinject;

import java.util.HashMap;

public final class JsBridgeContext {
    BridgeHost host;
    HashMap callbackMap;
    BridgeSingleton singleton;

    public JsBridgeContext(BridgeHost host, BridgeSingleton singleton) {
        callbackMap = new HashMap();
        this.host = host;
        this.singleton = singleton;
    }
}
