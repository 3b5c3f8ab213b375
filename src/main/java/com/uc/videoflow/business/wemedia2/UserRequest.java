package com.uc.videoflow.business.wemedia2;

public final class UserRequest extends BaseRequest {
    public String userId;

    public UserRequest(String str, String userId, boolean z, int need) {
        this(str, userId, z, 0, need);
    }

    public UserRequest(String name, String userId, boolean hasMore, int pos, int need) {
        super(name, hasMore, pos, need);
        this.userId = userId;
    }
}
