package com.uc.videoflow.business.wemedia2;

public final class LoadRequest extends BaseRequest {
    public LoadRequest(String str, boolean z, int need) {
        this(str, z, 0, need);
    }

    public LoadRequest(String name, boolean hasMore, int pos, int need) {
        super(name, hasMore, pos, need);
    }
}
