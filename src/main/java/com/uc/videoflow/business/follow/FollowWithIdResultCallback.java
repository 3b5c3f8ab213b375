/*
 * Sends the outcome of a wemedia follow or unfollow started from a web page back to that page. It
 * shows a tip and then answers the JS request with both the account id and the name.
 */
package com.uc.videoflow.business.follow;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.JsRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowWithIdResultCallback extends FollowManager.FollowCallback {
    final FollowController owner;
    final boolean followed;
    final String wemediaId;
    final String wemediaName;
    /**
     * The request being answered; it must be non-null, because onResult reads its callback id,
     * window id and origin.
     */
    final JsRequest jsRequest;

    FollowWithIdResultCallback(FollowController followController, boolean followed, String wemediaId, String wemediaName, JsRequest request) {
        this.owner = followController;
        this.followed = followed;
        this.wemediaId = wemediaId;
        this.wemediaName = wemediaName;
        this.jsRequest = request;
    }

    @Override
    public final void onResult(boolean success) {
        String stringById;
        TipManager tipManager = TipManager.getInstance();
        if (success) {
            // On success the tip depends on the direction, followed or cancelled; on failure the
            // error tip is shown.
            stringById = ThemeUtil.getStringById(this.followed ? R.string.infoflow_wemida_followed_tip : R.string.infoflow_wemida_follow_cancel_tip);
        } else {
            stringById = ThemeUtil.getStringById(R.string.infoflow_follow_error);
        }
        tipManager.show(stringById, 0);
        JSONObject jSONObject = new JSONObject();
        try {
            // The flags are sent as the strings "1" and "0". is_followed holds the requested
            // direction: a failed unfollow gives success "0" and is_followed "0". wm_id is the id
            // the page sent, and it is returned unchanged.
            jSONObject.put("success", success ? "1" : "0");
            jSONObject.put("is_followed", this.followed ? "1" : "0");
            jSONObject.put("wm_id", this.wemediaId);
            jSONObject.put("wm_name", this.wemediaName);
        } catch (JSONException e) {
            // A JSONException is only reported, and the partly filled object is still sent.
            ErrorReporter.report();
        }
        this.jsRequest.setResult(JsRequest.Status.FINISHED, jSONObject);
        // The callback status is OK even when success is "0"; the page reads the outcome from the
        // payload.
        this.owner.dispatcher.sendMessage(MessageIds.JS_CALLBACK, 0, 0, new JsCallbackResult(JsCallbackResult.Status.OK,
                jSONObject, this.jsRequest.callbackId, this.jsRequest.windowId, this.jsRequest.origin));
    }
}
