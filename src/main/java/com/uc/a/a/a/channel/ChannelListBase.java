/*
 * Keeps a two-level channel tree in one shared list and answers id lookups over it, while
 * subclasses supply the stored list, the save step and a default channel. loadChannels reads
 * cached text through the platform adapter and parses it. It substitutes the default channel when
 * nothing usable comes back and renumbers order by position; callers then pass the result to
 * setChannels or a subclass save. The name and refresh-time lookups descend into direct children,
 * but findChannelById and updateChannel match only top-level entries.
 */
package com.uc.a.a.a.channel;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.model.channel.ChannelResponse;
import com.uc.infoflow.sdk.core.platform.adapter.AdapterRegistry;
import com.uc.infoflow.sdk.core.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelListBase {
	/**
	 * Changed in place by setChannels and never reassigned, so anyone holding this list sees each
	 * replacement.
	 */
	protected List channels = new ArrayList();

	ChannelListBase() {
	}

	protected abstract List getChannelList();

	protected abstract void saveChannels(List list);

	protected abstract ChannelItem createDefaultChannel();

	final boolean isEmpty() {
		return this.channels.isEmpty();
	}

	final void setChannels(List channels) {
		// Clearing first makes every call a full replacement rather than a merge with earlier
		// contents.
		this.channels.clear();
		this.channels.addAll(channels);
	}

	// Searches top-level channels and their direct children
	final String findNameById(long id) {
		if (this.channels != null && this.channels.size() > 0) {
			for (ChannelItem channel : (List<ChannelItem>) this.channels) {
				if (channel.id == id) {
					return channel.name;
				}
				if (channel.children != null) {
					for (ChannelItem secondChannel : (List<ChannelItem>) channel.children) {
						if (secondChannel.id == id) {
							return secondChannel.name;
						}
					}
					continue;
				}
			}
		}
		return null;
	}

	final ChannelItem findChannelById(long id) {
		if (this.channels != null && this.channels.size() > 0) {
			for (ChannelItem channel : (List<ChannelItem>) this.channels) {
				if (channel.id == id) {
					return channel;
				}
			}
		}
		return null;
	}

	final long findOrderById(long id) {
		// Returns the matched channel's refreshTime. It returns -1 when no top-level or child
		// channel matches, and ChannelPresenter.getChannelOrder treats that like any other
		// non-positive value.
		if (!this.channels.isEmpty()) {
			for (ChannelItem channel : (List<ChannelItem>) this.channels) {
				if (channel.id == id) {
					return channel.refreshTime;
				} else if (channel.hasChildren()) {
					for (ChannelItem secondChannel : (List<ChannelItem>) channel.children) {
						if (secondChannel.id == id) {
							return secondChannel.refreshTime;
						}
					}
				}
			}
		}
		return -1;
	}

	final void setOrderById(long id, long order) {
		if (!this.channels.isEmpty()) {
			// Every top-level entry is visited even after a match. Within a parent's children,
			// only the first matching child is updated before moving to the next parent.
			for (ChannelItem channel : (List<ChannelItem>) this.channels) {
				if (channel.id == id) {
					channel.refreshTime = order;
					continue;
				} else if (channel.hasChildren()) {
					for (ChannelItem secondChannel : (List<ChannelItem>) channel.children) {
						if (secondChannel.id == id) {
							secondChannel.refreshTime = order;
							break;
						}
					}
					continue;
				} else {
					continue;
				}
			}
		}
	}

	List copyChannels() {
		List result = new ArrayList();
		// Builds a new list of channel.copy() results, so reordering the returned list does not
		// reorder this one.
		for (ChannelItem channel : (List<ChannelItem>) this.channels) {
			result.add(channel.copy());
		}
		return result;
	}

	private static void updateOrder(List input) {
		for (int i = 0; i < input.size(); i++) {
			ChannelItem channel = (ChannelItem) input.get(i);
			// Order becomes the zero-based position; for example, the third parsed channel gets
			// order 2.
			channel.order = i;
		}
	}

	final void updateChannel(ChannelItem ch) {
		if (ch != null) {
			for (ChannelItem channel : (List<ChannelItem>) this.channels) {
				// Only top-level ids are compared; the first match is updated in place and the
				// search stops.
				if (channel.id == ch.id) {
					channel.update(ch);
					return;
				}
			}
		}
	}

	// Loads cached channels, falling back to a single default channel
	final List loadChannels() {
		List channels = new ArrayList();
		String channelContent = AdapterRegistry.getInstance().getAdapter().loadCachedData(1);
		try {
			// A parse exception is logged and leaves the list empty, which the default-channel
			// fallback below then covers.
			ChannelResponse response = ResponseParser.parseChannelResponse(channelContent);
			if (response != null && response.channels != null) {
				channels.addAll(response.channels);
			}
		} catch (Exception e) {
			AdapterRegistry.getInstance().getAdapter().logError(e.toString());
		}
		if (channels.isEmpty()) {
			// Guarantees at least one channel, so this method never returns an empty list.
			channels.add(createDefaultChannel());
		}
		updateOrder(channels);
		return channels;
	}
}
