package com.uc.param;

import com.uc.config.data.ParamValue;
import com.uc.param.model.CommandMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/** Turns configuration messages into their stored bytes (UTF-8 JSON) and back. */
public final class MessageConverter {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private MessageConverter() {
    }

    public static byte[] toBytes(CommandMessage message) {
        return message == null ? null : message.toJson().toString().getBytes(UTF8);
    }

    public static JSONObject parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return new JSONObject(new String(data, UTF8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fills target with the message's value; false when the bytes are not a message. */
    public static boolean convert(byte[] data, ParamValue target) {
        JSONObject object = parse(data);
        if (object == null || target == null) {
            return false;
        }
        target.setValue(object.optString("value", null));
        return true;
    }
}
