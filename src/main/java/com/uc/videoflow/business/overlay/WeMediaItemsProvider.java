/*
 * Hands the list builder the owner's current items field on each call, so reassigning that field
 * changes what the list shows.
 */
package com.uc.videoflow.business.overlay;

import com.uc.base.util.list.ListCallbacks;

import java.util.List;

final class WeMediaItemsProvider implements ListCallbacks.ItemsProvider {
    final WeMediaListView owner;

    WeMediaItemsProvider(WeMediaListView listView) {
        owner = listView;
    }

    @Override
    public final List getItems() {
        return owner.items;
    }
}
