package com.uc.videoflow.business.wemedia.page.view;

import android.content.Context;
import android.widget.ListView;

import com.uc.videoflow.business.wemedia2.LoadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of an account's messages. It keeps the cards of the last successful load and the
 * state of the last request.
 */
public class ChatListView extends ListView {

    public final List items = new ArrayList();

    public LoadRequest lastRequest;

    public ChatListView(Context context) {
        super(context);
    }

    public final void updateWithState(List newItems, LoadRequest request) {
        lastRequest = request;
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            if (getAdapter() instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
