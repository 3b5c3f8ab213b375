package com.uc.framework.ui.widget.toolbar;

import java.util.ArrayList;
import java.util.List;

/** The items of a bottom bar, in order. */
public class ToolbarItemGroup {
    private final List<ToolbarItem> items = new ArrayList<ToolbarItem>();

    public void addItem(ToolbarItem item) {
        this.items.add(item);
    }

    public List<ToolbarItem> getItems() {
        return this.items;
    }
}
