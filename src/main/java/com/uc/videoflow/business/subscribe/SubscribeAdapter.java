/*
 * Feeds SubscribeItem entries from the public items list to the list view, one row per item, and
 * picks one of two row classes by each item's type. items is read on every call, and null means no
 * rows.
 */
package com.uc.videoflow.business.subscribe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.base.event.EventListener;

import java.util.List;

public final class SubscribeAdapter extends BaseAdapter {
	private Context mContext;
	public List items;
	private EventListener listener;

	public SubscribeAdapter(Context context, EventListener eventListener) {
		this.mContext = context;
		this.listener = eventListener;
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : items.size();
	}

	public final SubscribeItem getEntry(int index) {
		// A negative index maps to the first item, so -1 returns item 0; an index at or past the
		// size still throws from List.get.
		if (index < 0) {
			index = 0;
		}
		return (SubscribeItem) items.get(index);
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		return ((long) position);
	}

	@Override
	public final int getViewTypeCount() {
		// ListView requires every view type to lie in 0..1, so an item whose type falls outside
		// that range breaks view recycling.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return getEntry(position).type;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SubscribeItem item = getEntry(position);
		int viewType = getItemViewType(position);
		View view;
		// A recycled view is reused unchanged, which relies on the list handing back only views of
		// the same type; bindItem then refills it.
		if (convertView == null) {
			if (viewType == 0) {
				view = new AvatarOnlyItemView(this.mContext);
			} else {
				view = new AvatarFallbackItemView(this.mContext);
			}
		} else {
			view = convertView;
		}
		((SubscribeItemView) view).bindItem(item);
		return view;
	}
}
