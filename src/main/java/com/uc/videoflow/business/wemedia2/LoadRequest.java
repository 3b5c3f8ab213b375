/*
 * Concrete BaseRequest sent to listeners; the three-argument form uses pos 0.
 */
package com.uc.videoflow.business.wemedia2;

public final class LoadRequest extends BaseRequest {
    public LoadRequest(String name, boolean hasMore, int need) {
        this(name, hasMore, 0, need);
    }

    public LoadRequest(String name, boolean hasMore, int pos, int need) {
        super(name, hasMore, pos, need);
    }
}
