package com.uc.base.util.list;

import java.util.List;

/** What a list built by {@link ListViewBuilder} asks of its owner. */
public final class ListCallbacks {
    private ListCallbacks() {
    }

    /** The rows, read each time the list needs them. */
    public interface ItemsProvider {
        List getItems();
    }

    /** Whether the row at a position accepts taps. */
    public interface ItemEnabler {
        boolean isEnabled(int position);
    }
}
