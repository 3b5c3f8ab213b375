package com.uc.videoflow.base.jsinject;

import org.json.JSONObject;

/**
 * A page call handed to a controller to answer later: its arguments, where the answer goes, and
 * the answer once set.
 */
public final class JsRequest {
    public static final class Status {
        public static final int PENDING = 0;
        public static final int FINISHED = 1;

        private Status() {
        }
    }

    public final String method;
    public final JSONObject args;
    public final String callbackId;
    public final int windowId;
    public final String origin;
    public int status = Status.PENDING;
    public JSONObject result;

    public JsRequest(String method, JSONObject args, String callbackId, int windowId, String origin) {
        this.method = method;
        this.args = args;
        this.callbackId = callbackId;
        this.windowId = windowId;
        this.origin = origin;
    }

    public final void setResult(int status, JSONObject result) {
        this.status = status;
        this.result = result;
    }
}
