package com.uc.sdk.infoflow.core.state;

/**
 * State of one channel page of the pager: whether it is shown.
 */
public class ItemState {
    public final long id;
    public boolean active;

    public ItemState(long id, boolean active) {
        this.id = id;
        this.active = active;
    }

    public void release() {
        active = false;
    }
}
