/*
 * Gives the list adapter SubscribeListView's items list itself, so changes to that list appear on
 * the adapter's next read.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.base.util.list.SimpleListAdapter;

import java.util.List;

final class ItemListProvider implements SimpleListAdapter.DataSource {
    final SubscribeListView owner;

    ItemListProvider(SubscribeListView subscribeListView) {
        owner = subscribeListView;
    }

    @Override
    public final List getItems() {
        return owner.items;
    }
}
