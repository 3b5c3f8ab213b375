/*
 * Supplies GifItemView tiles for a list of ChannelItem entries, showing each one's name and image
 * URL.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.videoflow.business.gif.offline.ChannelItem;

import java.util.List;

public final class GifItemAdapter extends BaseAdapter {
    public List items;
    private Context mContext;

    public GifItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final int getCount() {
        // A null list shows as zero tiles.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : (ChannelItem) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled views are reused as they are; the cast below needs them to be GifItemView
        // instances.
        if (convertView == null) {
            view = new GifItemView(mContext);
        } else {
            view = convertView;
        }
        GifItemView itemView = (GifItemView) view;
        ChannelItem item = (ChannelItem) getItem(position);
        itemView.titleView.setText(item.name);
        itemView.thumbnail.setUrl(item.imageUrl);
        return view;
    }
}
