package com.uc.videoflow.business.wemedia2;

public final class UserRequest extends BaseRequest {
    public String userId;
    /** Account whose list the request is for: the same as name. */
    public final String listType;
    /** Column (topic) of the account the request is for: the same as userId. */
    public final String mediaId;
    /** Result of the request, an Item.Kind: the same as index. */
    public final int status;
    /** Footer the list gets: 0 more to load (pos 1), 1 no more (pos 2), -1 none. */
    public final int footerState;

    public UserRequest(String name, String userId, boolean hasMore, int need) {
        this(name, userId, hasMore, 0, need);
    }

    public UserRequest(String name, String userId, boolean hasMore, int pos, int need) {
        super(name, hasMore, pos, need);
        this.userId = userId;
        this.listType = name;
        this.mediaId = userId;
        this.status = need;
        this.footerState = pos - 1;
    }
}
