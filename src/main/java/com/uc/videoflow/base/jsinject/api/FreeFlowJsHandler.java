/*
 * Bridges the "freeflow" page calls to framework messages that share one set of fixed bundle keys,
 * so the receiving side must use the same keys. "freeflow.recordVerifyinfo" copies the phone
 * number, carrier type and oid into a bundle and sends it synchronously before answering OK.
 * "freeflow.retriveUserInfo" asks the framework for a Bundle and rebuilds it as a JSON string for
 * the page. sendVerifyInfo is a separate static entry that sends the phone data asynchronously
 * with a VerifyResultCallback, and that callback later posts the order state back to the page that
 * asked.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Bundle;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.ResultCallback;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FreeFlowJsHandler extends JsHandlerBase implements JsHandler {

    @Override
    public JsCallbackResult handle(String func, JSONObject funcParams, int windowId, String callerUrl) {
        if ("freeflow.recordVerifyinfo".equals(func)) {
            return recordVerifyInfo(funcParams);
        }
        if ("freeflow.retriveUserInfo".equals(func)) {
            return retrieveUserInfo();
        }
        return null;
    }

    /**
     * The callback stores callerUrl, funcName and winId so the later answer can be routed to the
     * asking page. If "phonenum" or "carrierType" is missing, getString throws and the error is
     * reported. The message still goes out with whatever was read before the failure, and the rest
     * stays at null or 0.
     */
    public static void sendVerifyInfo(JSONObject info, int winId, String funcName, String callerUrl) {
        String phoneNum = null;
        int carrierType = 0;
        try {
            phoneNum = info.getString("phonenum");
            // The page sends the carrier type as a string; it is parsed to an int with 0 as the
            // fallback argument, e.g. "2" gives 2.
            carrierType = StringUtils.parseInt(info.getString("carrierType"), 0);
        } catch (JSONException e) {
            ErrorReporter.reportCaught();
        }

        final ResultCallback cb = new VerifyResultCallback(callerUrl, funcName, winId);

        android.os.Message msg = android.os.Message.obtain();
        msg.what = MessageIds.FREEFLOW_SEND_VERIFY_INFO;
        msg.obj = cb;
        Bundle b = new Bundle();
        b.putString("F8168FFD8080478BBFFE139E1D00CE99", phoneNum);
        b.putInt("9CAE8425025C11DE1076308B6E01DF07", carrierType);
        msg.setData(b);

        // The send is asynchronous and nothing is returned here; the outcome arrives only through
        // cb.onResult.
        FrameworkManager.getInstance().sendMessage(msg);
    }

    /**
     * Null info gives INVALID_PARAM. Otherwise the fields are read in the order phonenum,
     * carrierType, oid, and a missing field stops reading there. Later fields keep their defaults,
     * and OK is still returned.
     */
    private static JsCallbackResult recordVerifyInfo(JSONObject info) {
        if (info != null) {
            String phoneNum = null;
            int carrierType = 0;
            String oid = null;
            try {
                phoneNum = info.getString("phonenum");
                carrierType = StringUtils.parseInt(info.getString("carrierType"), 0);
                oid = info.getString("oid");
            } catch (JSONException e) {
                ErrorReporter.reportCaught();
            }

            android.os.Message msg = android.os.Message.obtain();
            msg.what = MessageIds.FREEFLOW_RECORD_VERIFY_INFO;
            Bundle b = new Bundle();
            b.putString("F8168FFD8080478BBFFE139E1D00CE99", phoneNum);
            b.putInt("9CAE8425025C11DE1076308B6E01DF07", carrierType);
            b.putString("15206B8112B7CADCE2E6F4A5E4E6ACF0", oid);
            msg.setData(b);
            // Sent synchronously, so the framework handles the record before the page gets its OK.
            FrameworkManager.getInstance().sendMessageSync(msg);

            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
        }
    }

    /**
     * Every field starts at a default (empty strings, carrier 0, order status -1, no packages).
     * When the framework answers with anything other than a Bundle, the page still gets a full
     * JSON object built from these defaults.
     */
    private static JsCallbackResult retrieveUserInfo() {
        String phoneNum = "";
        int carrierType = 0;
        int orderStatus = -1;
        List<Integer> supportPackage = null;
        String imei = "";
        String imsi = "";
        int currentCarrierType = 0;
        Object o = FrameworkManager.getInstance().sendMessageForResult(MessageIds.FREEFLOW_GET_USER_INFO);
        if (o instanceof Bundle) {
            Bundle b = (Bundle) o;
            phoneNum = b.getString("F8168FFD8080478BBFFE139E1D00CE99", "");
            carrierType = b.getInt("9CAE8425025C11DE1076308B6E01DF07", 0);
            orderStatus = b.getInt("6970317FC974E52B7A46A661E2984F21", -1);
            supportPackage = b.getIntegerArrayList("B570443DF71BF6AAD7F5DD9A52EDF4A4");
            imei = b.getString("6656EB2DDC522D8A8F7EAB4029C5C019", "");
            imsi = b.getString("EFA113B7727D2F886E68129C250F6B07", "");
            currentCarrierType = b.getInt("F16BE57B3A196C4CFC315D8F577BEAF0", 0);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("phonenum", phoneNum);
            // Both carrier types go out as strings while orderState stays a number; e.g. carrier 3
            // becomes "3".
            json.put("carrierType", String.valueOf(carrierType));
            json.put("orderState", orderStatus);
            JSONArray array = new JSONArray();
            // A null or empty package list yields an empty array, so "supportPackage" is still
            // present for the page.
            if (supportPackage != null && supportPackage.size() > 0) {
                for (Integer i : supportPackage) {
                    array.put(i.intValue());
                }
            }
            json.put("supportPackage", array);
            json.put("imei", imei);
            json.put("imsi", imsi);
            json.put("currentCarrierType", String.valueOf(currentCarrierType));
        } catch (JSONException e) {
            ErrorReporter.reportCaught();
        }

        // The JSON is handed over as a string rather than as a JSONObject.
        return new JsCallbackResult(JsCallbackResult.Status.OK, json.toString());
    }
}
