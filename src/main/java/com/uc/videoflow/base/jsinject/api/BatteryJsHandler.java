/*
 * Answers the page call "device.batteryLevel" with the current battery level, wrapped as {"level":
 * n} in an OK result. Any other function name gets null, so the call is left for other handlers.
 */
package com.uc.videoflow.base.jsinject.api;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class BatteryJsHandler extends JsHandlerBase implements JsHandler {

    @Override
    public JsCallbackResult handle(String func, JSONObject funcParams, int windowId, String callerUrl) {
        if ("device.batteryLevel".equals(func)) {
            return getBatteryLevelInfo();
        } else {
            return null;
        }
    }

    private static JsCallbackResult getBatteryLevelInfo() {
        JSONObject json = new JSONObject();

        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery broadcast and subscribes to nothing. The raw EXTRA_LEVEL value is passed on as
        // read (0 when absent) and is not scaled against EXTRA_SCALE.
        int level = ContextManager.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        try {
            json.put("level", level);
        } catch (JSONException e) {
            new JsCallbackResult(JsCallbackResult.Status.ERROR, "");
            ErrorReporter.reportUnexpected();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, json);
    }
}
