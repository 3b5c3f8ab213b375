package com.uc.videoflow.business.wemedia.model;

import org.json.JSONObject;

/**
 * Builds the JSON body that sends a text message.
 */
public final class MessageEncoder {

    private MessageEncoder() {
    }

    /**
     * Returns {"type":"0","content":text}, or null for empty text.
     */
    public static String encode(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", ChatMessage.MessageType.TEXT.code);
            json.put("content", content);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
