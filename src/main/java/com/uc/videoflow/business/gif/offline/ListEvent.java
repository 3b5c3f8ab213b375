/*
 * Event carrying a list of items, with the display mode stored in the inherited index field.
 */
package com.uc.videoflow.business.gif.offline;

import com.uc.videoflow.business.data.Item;

import java.util.List;

public final class ListEvent extends Item {
    public List items;

    public ListEvent(int displayMode, List items) {
        this.index = displayMode;
        this.items = items;
    }
}
