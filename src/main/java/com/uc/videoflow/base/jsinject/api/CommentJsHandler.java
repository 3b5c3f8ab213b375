/*
 * Turns a page's "comment.notifyCommentCount" call into an app-wide comment-count-changed event
 * carrying the article id, the count, the calling window id and the caller URL. The call is
 * answered at once with OK. Other names, or null params, give null.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Bundle;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;

import org.json.JSONObject;

public final class CommentJsHandler extends JsHandlerBase implements JsHandler {

    @Override
    public JsCallbackResult handle(String func, JSONObject funcParams, int windowId, String callerUrl) {
        // optString and optInt do not throw here: a missing "aid" becomes "" and a missing "count"
        // becomes 0, so the event is still dispatched for incomplete input.
        if ("comment.notifyCommentCount".equals(func) && funcParams != null) {
            String docId = funcParams.optString("aid");
            int count = funcParams.optInt("count");

            Bundle b = new Bundle();
            b.putString("aid", docId);
            // the feed (InfoFlowController) reads the id under its own key
            b.putString("", docId);
            b.putInt("count", count);
            b.putInt("windowId", windowId);
            b.putString("callerUrl", callerUrl);
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_COMMENT_COUNT_CHANGED, b));

            return new JsCallbackResult(JsCallbackResult.Status.OK, "");

        } else {
            return null;
        }
    }

    @Override
    public boolean isAsync(String func) {
        // The result is returned directly from handle for every function name.
        return false;
    }
}
