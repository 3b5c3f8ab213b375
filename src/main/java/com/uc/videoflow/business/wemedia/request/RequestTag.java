package com.uc.videoflow.business.wemedia.request;

/**
 * What a we-media request is for: its type, the ids it concerns, and whether it refreshes from
 * the start (true) or loads an older page (false).
 */
public final class RequestTag {

    public enum Type {
        SUBSCRIBERS, SUBSCRIBER_LIST, WEMEDIA, WEMEDIA_CHAT, WEMEDIA_MESSAGES, COLUMN
    }

    public final Type type;

    public final String[] ids;

    public final boolean refresh;

    public RequestTag(Type tagType, boolean isRefresh) {
        this(tagType, new String[0], isRefresh);
    }

    public RequestTag(Type tagType, String id, boolean isRefresh) {
        this(tagType, new String[]{id}, isRefresh);
    }

    public RequestTag(Type tagType, String id, String id2, boolean isRefresh) {
        this(tagType, new String[]{id, id2}, isRefresh);
    }

    private RequestTag(Type tagType, String[] tagIds, boolean isRefresh) {
        this.type = tagType;
        this.ids = tagIds;
        this.refresh = isRefresh;
    }
}
