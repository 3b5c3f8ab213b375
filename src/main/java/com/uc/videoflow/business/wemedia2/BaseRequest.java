/*
 * Base of the load notifications. It carries the account name, a hasMore flag and a pos code, and
 * stores need in Item's index field.
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.videoflow.business.data.Item;

public abstract class BaseRequest extends Item {
    public boolean hasMore;
    public int pos;

    public BaseRequest(String name, boolean hasMore, int pos, int need) {
        this.hasMore = hasMore;
        this.name = name;
        this.pos = pos;
        this.index = need;
    }
}
