/*
 * Answers "notification.getMsgBoxInfo" by asking the framework for the current MsgBoxInfo and
 * returning its nick, message type id, key and uid plus a request id and a token. The request id
 * is the lowercased hex digest of uid, nick and the page's "code" joined in that order. The token
 * is computed from that request id by SystemHelper. A non-MsgBoxInfo answer, or a failure while
 * building the result, gives ERROR.
 */
package com.uc.videoflow.base.jsinject.api;

import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.hash.HashUtil;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.business.msgbox.model.MsgBoxInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgBoxJsHandler extends JsHandlerBase implements JsHandler {

    @Override
    public JsCallbackResult handle(String func, JSONObject funcParams, int windowId, String callerUrl) {
        if ("notification.getMsgBoxInfo".equals(func)) {
            return getMsgBoxInfo(funcParams);
        } else {
            return null;
        }
    }

    private static JsCallbackResult getMsgBoxInfo(JSONObject funcParams) {
        JsCallbackResult result = null;
        // Anything other than a MsgBoxInfo, including null, leads to the empty ERROR result at the
        // end.
        Object msgBoxInfo = FrameworkManager.getInstance().sendMessageForResult(MessageIds.GET_MSG_BOX_INFO);
        if (msgBoxInfo instanceof MsgBoxInfo) {
            JSONObject json = new JSONObject();
            try {
                json.put("userNick", ((MsgBoxInfo) msgBoxInfo).userNick);
                json.put("messageTypeId", ((MsgBoxInfo) msgBoxInfo).messageTypeId);
                json.put("key", ((MsgBoxInfo) msgBoxInfo).key);
                json.put("uid", ((MsgBoxInfo) msgBoxInfo).uid);
                // Null params, or a missing "code", add an empty string, so the digest then covers
                // only uid and nick.
                String msg = funcParams != null ? funcParams.optString("code") : "";
                String code = ((MsgBoxInfo) msgBoxInfo).uid + ((MsgBoxInfo) msgBoxInfo).userNick + msg;
                // The joined text is encoded as UTF-8 before hashing; an encoding failure is
                // reported and returned as ERROR with the exception message.
                String requestId = HashUtil.digestToHex(code.getBytes("UTF-8")).toLowerCase();
                json.put("requestId", requestId);
                json.put("token", SystemHelper.computeToken(requestId));

                result = new JsCallbackResult(JsCallbackResult.Status.OK, json.toString());
            } catch (UnsupportedEncodingException e) {
                ErrorReporter.reportCaught();
                result = new JsCallbackResult(JsCallbackResult.Status.ERROR, e.getMessage());
            } catch (JSONException e) {
                ErrorReporter.reportCaught();
                result = new JsCallbackResult(JsCallbackResult.Status.ERROR, e.getMessage());
            }
        } else {
            result = new JsCallbackResult(JsCallbackResult.Status.ERROR, "");
        }
        return result;
    }

    /**
     * Returns true only for the one function this handler serves.
     */
    @Override
    public boolean isAsync(String func) {
        if ("notification.getMsgBoxInfo".equals(func)) {
            return true;
        }
        return false;
    }
}
