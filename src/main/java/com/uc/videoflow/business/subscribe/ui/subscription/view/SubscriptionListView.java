/*
 * Shows a mixed list in one ListView where every row is a plain TextView. The adapter reads the
 * public items field on every call, so callers replace or edit items and then call
 * notifyDataChanged. Titles show their group's title, account rows show the account name, and
 * anything else shows a blank row. Only account rows that are not yet subscribed get a click
 * handler, which packs the id and name into a pooled message and sends it to the listener.
 */
package com.uc.videoflow.business.subscribe.ui.subscription.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.model.FeedSubItemData;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeItem;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended accounts of the subscription panel: group titles and account rows. Tapping an
 * unfollowed account follows it (event 301).
 */
public class SubscriptionListView extends FrameLayout {

    public final ListView listView;

    /**
     * May be set to null; getCount then reports zero rows.
     */
    public List items = new ArrayList();

    final EventListener callback;

    /**
     * Created with the field, before the constructor body runs, so it exists when setAdapter is
     * called.
     */
    private final ItemsAdapter adapter = new ItemsAdapter();

    public SubscriptionListView(Context context, EventListener listener) {
        super(context);
        this.callback = listener;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView);
    }

    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    final class ItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Not null-checked; it relies on the list view asking only for positions below
            // getCount.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView, and every row built here is
            // one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            Object item = getItem(position);
            // Cleared first because a recycled view may still hold the handler of an earlier
            // account row; without this a title row or a followed account would also send event
            // 301.
            view.setOnClickListener(null);
            if (item instanceof SubscribeTitle) {
                SubscribeTitle title = (SubscribeTitle) item;
                view.setText(title.group != null ? title.group.title : null);
            } else if (item instanceof SubscribeItem) {
                final SubscribeItem row = (SubscribeItem) item;
                final FeedSubItemData account = row.account;
                view.setText(account != null ? account.name : null);
                if (account != null && !row.subscribed) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventMessage message = EventMessage.obtain();
                            // These keys resolve to KEY_MEDIA_ID (4017) and WEMEDIA_NAME (4034).
                            message.put(com.uc.videoflow.business.wemedia.base.EventKeys.WEMEDIA_ID, account.id);
                            message.put(com.uc.videoflow.business.wemedia.base.EventKeys.WEMEDIA_NAME, account.name);
                            callback.handleEvent(301, message, null);
                            // Recycled as soon as handleEvent returns, so the listener must copy
                            // what it needs and not keep the message.
                            message.recycle();
                        }
                    });
                }
            } else {
                view.setText(null);
            }
            return view;
        }
    }
}
