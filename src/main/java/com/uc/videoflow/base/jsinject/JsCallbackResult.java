package com.uc.videoflow.base.jsinject;

/**
 * The answer to one page call: a status and a result string, and where it goes (the page's
 * callback id, or the called method when the bridge keeps the id, and the window id).
 */
public final class JsCallbackResult {
    /** Status codes, one above the page's codes (the page reads status - 1). */
    public static final class Status {
        public static final int OK = 1;
        public static final int ACCESS_DENY = 2;
        public static final int INVALID_METHOD = 3;
        public static final int INVALID_PARAM = 4;
        public static final int MISSING_PARAM = INVALID_PARAM;
        public static final int UNKNOWN_ERROR = 5;
        public static final int ERROR = UNKNOWN_ERROR;

        private Status() {
        }
    }

    public final int status;
    public final String result;
    public String callbackId;
    /** The called method, for answers that the bridge matches to the callback id it kept. */
    public String funcName;
    public int windowId;
    /** URL of the calling page. */
    public String origin;

    public JsCallbackResult(int status, Object result) {
        this.status = status;
        this.result = result != null ? result.toString() : "";
    }

    public JsCallbackResult(int status, Object result, String callbackId, int windowId, String origin) {
        this(status, result);
        this.callbackId = callbackId;
        this.windowId = windowId;
        this.origin = origin;
    }

    public JsCallbackResult(int status, Object result, String origin, String funcName, int windowId) {
        this(status, result);
        this.origin = origin;
        this.funcName = funcName;
        this.windowId = windowId;
    }

    /** A copy addressed to the given callback. */
    public final JsCallbackResult withCallback(String callbackId, int windowId) {
        JsCallbackResult copy = new JsCallbackResult(status, result, callbackId, windowId, origin);
        copy.funcName = funcName;
        return copy;
    }
}
