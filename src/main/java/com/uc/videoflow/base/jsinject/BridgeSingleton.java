package com.uc.videoflow.base.jsinject;

import com.uc.videoflow.base.jsinject.handler.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The holder class creates the single instance on first use, and class initialization makes that
 * thread-safe.
 */
public final class BridgeSingleton {

    public static final class SingletonHolder {
        private static final BridgeSingleton INSTANCE = new BridgeSingleton();

        public static BridgeSingleton getInstance() {
            return INSTANCE;
        }
    }

    /** Runs a script in the page of one web view. */
    public interface ScriptTarget {
        void evaluate(String script);
    }

    private final HashMap<Integer, WeakReference<ScriptTarget>> targets = new HashMap<Integer, WeakReference<ScriptTarget>>();
    /** Async calls waiting for their answer, by window id and method. */
    private final HashMap<String, Pending> pendingCallbacks = new HashMap<String, Pending>();

    private static final class Pending {
        final String callbackId;
        final CallbackResultQueue queue;
        /** The next call of the same window and method, waiting after this one. */
        Pending next;

        Pending(String callbackId, CallbackResultQueue queue) {
            this.callbackId = callbackId;
            this.queue = queue;
        }
    }

    private BridgeSingleton() {
    }

    public static BridgeSingleton getInstance() {
        return SingletonHolder.getInstance();
    }

    public final synchronized void attach(int windowId, ScriptTarget target) {
        targets.put(Integer.valueOf(windowId), new WeakReference<ScriptTarget>(target));
    }

    public final synchronized void detach(int windowId) {
        targets.remove(Integer.valueOf(windowId));
    }

    /**
     * A page call: answered at once through UCShellJava.sdkCallback (or, for a page that polls,
     * through its queue), or, for an async method that gives no answer yet, later through
     * deliver().
     */
    public final void invoke(JsBridgeContext context, String method, String params, String callbackId, int windowId, String url,
            CallbackResultQueue pollingQueue) {
        JsHandler handler = context.host.getHandler(method);
        JsCallbackResult result;
        if (handler == null) {
            result = new JsCallbackResult(JsCallbackResult.Status.INVALID_METHOD, "");
        } else {
            JSONObject args = null;
            if (params != null && params.length() > 0) {
                try {
                    args = new JSONObject(params);
                } catch (JSONException e) {
                    // Parameters that are not a JSON object are refused before any handler runs.
                    send(new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "").withCallback(callbackId, windowId), pollingQueue);
                    return;
                }
            }
            result = handler.handle(method, args, windowId, url);
            if (result == null && handler.isAsync(method)) {
                synchronized (this) {
                    String key = windowId + ":" + method;
                    Pending added = new Pending(callbackId, pollingQueue);
                    Pending last = pendingCallbacks.get(key);
                    if (last == null) {
                        pendingCallbacks.put(key, added);
                    } else {
                        while (last.next != null) {
                            last = last.next;
                        }
                        last.next = added;
                    }
                }
                context.callbackMap.put(method, callbackId);
                return;
            }
            if (result == null) {
                result = JsHandler.defaultResult;
            }
        }
        send(result.withCallback(callbackId, windowId), pollingQueue);
    }

    /** Sends an answer to its page; an answer without a callback id goes to the kept one. */
    public final void deliver(JsCallbackResult result) {
        if (result.callbackId != null) {
            send(result, null);
            return;
        }
        Pending pending = null;
        if (result.funcName != null) {
            synchronized (this) {
                String key = result.windowId + ":" + result.funcName;
                pending = pendingCallbacks.remove(key);
                if (pending != null && pending.next != null) {
                    pendingCallbacks.put(key, pending.next);
                }
            }
        }
        if (pending != null) {
            send(result.withCallback(pending.callbackId, result.windowId), pending.queue);
        }
    }

    private void send(JsCallbackResult result, CallbackResultQueue pollingQueue) {
        if (pollingQueue != null) {
            synchronized (pollingQueue) {
                pollingQueue.pendingCallbacks.add(result);
            }
            return;
        }
        String callbackId = result.callbackId;
        String encoded;
        try {
            encoded = URLEncoder.encode(result.result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = "";
        }
        evaluate(result.windowId, "javascript:window.UCShellJava&&UCShellJava.sdkCallback(" + JSONObject.quote(callbackId) + ","
                + (result.status - 1) + "," + JSONObject.quote(encoded) + ")");
    }

    /**
     * Fires a page event ("ucapi.on" listeners). With a callback, the event data carries a
     * callbackId that the page answers through base.invokeJsCallback.
     */
    public final void dispatchEvent(String event, JSONObject data, int windowId, JsCallbackManager.Callback callback) {
        JSONObject payload = data != null ? data : new JSONObject();
        if (callback != null) {
            try {
                payload.put("callbackId", JsCallbackManager.Holder.getInstance().register(callback));
            } catch (JSONException e) {
                return;
            }
        }
        evaluate(windowId, "javascript:window.UCShellJava&&UCShellJava.sdkEventFire(" + JSONObject.quote(event) + ","
                + JSONObject.quote(payload.toString()) + ")");
    }

    /** Runs a script in the page of the web view with that window id. */
    public final void runScript(int windowId, String script) {
        evaluate(windowId, script);
    }

    private void evaluate(int windowId, String script) {
        ScriptTarget target;
        synchronized (this) {
            WeakReference<ScriptTarget> ref = targets.get(Integer.valueOf(windowId));
            target = ref != null ? ref.get() : null;
        }
        if (target != null) {
            target.evaluate(script);
        }
    }
}
