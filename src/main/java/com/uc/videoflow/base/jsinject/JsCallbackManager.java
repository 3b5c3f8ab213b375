package com.uc.videoflow.base.jsinject;

import org.json.JSONObject;

/**
 * The callback waiting for a page's answer to an event sent with BridgeSingleton.dispatchEvent.
 * The page answers through "base.invokeJsCallback" with the callback id.
 */
public final class JsCallbackManager {
    public interface Callback {
        void onResult(JSONObject result);
    }

    public String callbackId;
    public Callback callback;
    private int nextId;

    private JsCallbackManager() {
    }

    public static final class Holder {
        private static final JsCallbackManager INSTANCE = new JsCallbackManager();

        public static JsCallbackManager getInstance() {
            return INSTANCE;
        }
    }

    /** Keeps callback as the one waiting and returns the id the page answers with. */
    public final synchronized String register(Callback callback) {
        this.callback = callback;
        this.callbackId = "native_cb_" + (++nextId);
        return this.callbackId;
    }
}
