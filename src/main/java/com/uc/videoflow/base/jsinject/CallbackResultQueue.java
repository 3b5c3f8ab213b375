/*
 * Holds call results for a page that polls instead of being called back. BridgeSingleton.send
 * appends results to pendingCallbacks under the queue's lock, and drainResultsJson takes them all
 * out as one JSON string.
 */
package com.uc.videoflow.base.jsinject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.uc.base.util.assistant.ExceptionHandler;

public final class CallbackResultQueue {

    LinkedList pendingCallbacks = new LinkedList();

    public CallbackResultQueue() {
    }

    public final String drainResultsJson() {
        // Only the entries present now are taken; results added while the loop runs wait for the
        // next drain.
        int size = pendingCallbacks.size();
        if (size <= 0) {
            return "empty";
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            JsCallbackResult cb = (JsCallbackResult) pendingCallbacks.pollFirst();
            try {
                JSONObject callbackObj = new JSONObject();
                callbackObj.put("callbackId", cb.callbackId);
                // Status is shifted down by one, as in the sdkCallback script built by
                // BridgeSingleton.send.
                callbackObj.put("status", cb.status - 1);
                callbackObj.put("result", URLEncoder.encode(cb.result, "UTF-8"));
                array.put(callbackObj);
            } catch (JSONException | UnsupportedEncodingException e) {
                ExceptionHandler.onCaughtException();
            }
        }
        return array.toString();
    }
}
