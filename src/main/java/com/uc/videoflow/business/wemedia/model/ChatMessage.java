package com.uc.videoflow.business.wemedia.model;

import org.json.JSONObject;

/**
 * One private message between the user and a we-media account. status: 0 sent, 1 sending,
 * 2 failed. type "0" is a text message. Messages written by the user carry sender id "0"; the
 * others are the account's own ("self" in the chat views, which show the account's avatar for
 * them and the user's for the user's letters).
 */
public class ChatMessage {

    public static final String USER_SENDER_ID = "0";

    public enum Field {
        CONTENT
    }

    public enum MessageType {
        TEXT("0");

        public final String code;

        MessageType(String typeCode) {
            this.code = typeCode;
        }
    }

    public String id;

    public String wemediaId;

    public String senderId;

    public String content;

    public String type;

    public int status;

    public long timestamp;

    public long position;

    public String extra;

    public final boolean isSelf() {
        return !USER_SENDER_ID.equals(senderId);
    }

    public final void setContent(String text, MessageType messageType) {
        this.content = text;
        this.type = messageType.code;
    }

    public final String getValue(Field field) {
        if (field == Field.CONTENT) {
            return content;
        }
        return null;
    }

    public static ChatMessage fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.id = json.optString("id", null);
        message.senderId = json.optString("sender_id", null);
        message.content = json.optString("content", null);
        message.type = json.optString("type", MessageType.TEXT.code);
        message.timestamp = json.optLong("timestamp");
        message.position = json.optLong("pos");
        message.extra = json.optString("extra", null);
        return message;
    }
}
