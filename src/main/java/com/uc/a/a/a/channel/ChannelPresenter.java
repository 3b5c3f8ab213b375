/*
 * Fronts a ChannelListBase data source for callers: reads and id lookups go to it, and list
 * updates are saved through it before an optional listener is notified. Loading goes through the
 * onLoadChannels hook, whose flag is true from loadChannels and false from loadSortedChannels.
 * Refresh times are read from the data source first and otherwise from the MessageDispatcher
 * store. markChannelTime writes a time both into the list and, by posting a message, to the
 * dispatcher's handler.
 */
package com.uc.a.a.a.channel;

import android.os.Bundle;
import android.os.Message;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChannelPresenter {
	protected ChannelListBase dataSource;
	/**
	 * Sent as the "channel_list" value in markChannelTime messages.
	 */
	protected int displayMode = 2;

	public final List getChannelList() {
		return this.dataSource.getChannelList();
	}

	public final boolean hasNewChannel(long parentId) {
		// Only the top-level list is scanned; the first entry with the given parent id and isNew
		// set returns true.
		for (ChannelItem channel : (List<ChannelItem>) getChannelList()) {
			if (channel.getParentId() == parentId && channel.isNew) {
				return true;
			}
		}
		return false;
	}

	public final boolean containsId(long channelId) {
		return containsIdIn(channelId, getChannelList());
	}

	// Recursively searches the channel tree
	private boolean containsIdIn(long channelId, List channels) {
		// Depth-first: each entry's own id is checked before its children, and any hit returns at
		// once.
		for (ChannelItem channel : (List<ChannelItem>) channels) {
			if (channel.id == channelId) {
				return true;
			}
			if (channel.children != null) {
				if (!channel.children.isEmpty() && containsIdIn(channelId, channel.children)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Empty here, so loadChannels and loadSortedChannels do nothing unless a subclass overrides
	 * this hook.
	 */
	protected void onLoadChannels(boolean deferred, ChannelListListener listener) {
	}

	protected final void applyChannels(List channels, ChannelListListener listener) {
		// Saving happens before notifying, so the listener reads the list as the data source holds
		// it after saveChannels.
		setChannelList(channels);
		if (listener != null) {
			listener.onChannelsChanged(this.dataSource.getChannelList());
		}
	}

	protected final void updateSortedChannels(List channels, ChannelListListener listener) {
		setChannelList(channels);
		if (listener != null) {
			// The listener gets copies here, while applyChannels passes getChannelList().
			listener.onChannelsChanged(this.dataSource.copyChannels());
		}
	}

	private void setChannelList(List channels) {
		this.dataSource.saveChannels(channels);
	}

	protected final List getSortedChannels() {
		return this.dataSource.copyChannels();
	}

	static SimpleDateFormat dateFormat() {
		// A new formatter is built on each call, so callers never share one instance.
		return new SimpleDateFormat("MM-dd");
	}

	public final String getNameById(long channelId) {
		return this.dataSource.findNameById(channelId);
	}

	public final ChannelItem getChannelById(long channelId) {
		return this.dataSource.findChannelById(channelId);
	}

	public final void loadChannels(ChannelListListener listener) {
		onLoadChannels(true, listener);
	}

	public final void loadSortedChannels(ChannelListListener listener) {
		onLoadChannels(false, listener);
	}

	// Falls back to the dispatcher's stored value when the list has none
	public final long getChannelOrder(long parentId, long channelId) {
		long order = this.dataSource.findOrderById(channelId);
		// For example, an unknown id makes findOrderById return -1, which clamps to 0 and so falls
		// back to the dispatcher's stored time for this parent and child pair.
		if (order <= 0) {
			order = 0;
		}
		return order <= 0 ? MessageDispatcher.getInstance().store.refreshTimes.getRefreshTime(parentId, channelId) : order;
	}

	public final void markChannelTime(long parentId, long channelId, long time) {
		// Non-positive times are ignored entirely; neither the list nor the dispatcher is updated.
		if (time > 0) {
			this.dataSource.setOrderById(channelId, time);
			MessageDispatcher dispatcher = MessageDispatcher.getInstance();
			int displayMode = this.displayMode;
			// The Bundle carries parent id, child id, time and display mode; sendMessage queues it
			// on the dispatcher's handler, so it is handled after this call returns.
			Message message = Message.obtain();
			message.what = MessageDispatcher.MSG_SET_CHILD_REFRESH_TIME;
			Bundle bundle = new Bundle();
			bundle.putLong("id", parentId);
			bundle.putLong("sub_id", channelId);
			bundle.putLong("refresh_time", time);
			bundle.putInt("channel_list", displayMode);
			message.obj = bundle;
			dispatcher.handler.sendMessage(message);
		}
	}
}
