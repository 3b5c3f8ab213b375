/*
 * Maintains a process-wide set of per-channel tip markers, persisted as a JSON string array under
 * one adapter key and loaded lazily on first access. Each change goes through getTips and alters
 * the set; saveTips then rewrites the whole array and notifies listeners. Listeners are held
 * through weak references, so registering does not keep them alive, and the same instance is not
 * added twice. Tips compare by channel id alone, so the set holds at most one tip per channel
 * whatever its type.
 */
package com.uc.a.a.a.channel;

import com.uc.infoflow.sdk.core.platform.adapter.AdapterRegistry;
import com.uc.infoflow.sdk.core.util.JsonUtils;
import com.uc.infoflow.sdk.core.util.WeakListenerList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelTipsStore {
	private static final WeakListenerList listeners = new WeakListenerList();
	private static Set tipIds;

	public static void addListener(TipsChangeListener tipsChangeListener) {
		WeakListenerList wVar = listeners;
		boolean exists = false;
		// Purge runs before the identity scan, so the scan works on the list after cleanup.
		wVar.purge();
		if (!wVar.references.isEmpty()) {
			int count = wVar.references.size();
			for (int index = 0; index < count; index++) {
				if (((WeakReference) wVar.references.get(index)).get() == tipsChangeListener) {
					exists = true;
					break;
				}
			}
		}
		if (!exists) {
			WeakListenerList wVar2 = listeners;
			wVar2.references.add(new WeakReference(tipsChangeListener, wVar2.referenceQueue));
		}
	}

	public static void addTip(long channelId) {
		ChannelTip channelTip = new ChannelTip();
		channelTip.channelId = channelId;
		channelTip.tipType = "n";
		// Because tips compare by channel id, an existing tip for the channel is kept. With
		// {5,"w"} stored, addTip(5) leaves type "w", though the save and notification still run.
		getTips().add(channelTip);
		saveTips();
	}

	public static void removeTips(String type, Long... tipsIds) {
		removeTipsByType(type, Arrays.asList(tipsIds));
	}

	// Type "a" removes tips of any type for the given channel ids
	public static void removeTipsByType(String type, List channelIds) {
		// Any type other than "n", "w" or "a", or a null id list, makes this a no-op with no save
		// or notification.
		if (channelIds != null && ("n".equals(type) || "w".equals(type) || "a".equals(type))) {
			Iterator it = getTips().iterator();
			// Matches are collected first and removed in a second pass, so the set is not modified
			// while its iterator is in use.
			List list = new ArrayList();
			while (it.hasNext()) {
				ChannelTip channelTip = (ChannelTip) it.next();
				if (("a".equals(type) || type.equals(channelTip.tipType)) && channelIds.contains(Long.valueOf(channelTip.channelId))) {
					list.add(channelTip);
				}
			}
			it = list.iterator();
			while (it.hasNext()) {
				getTips().remove((ChannelTip) it.next());
			}
			// Saves and notifies even when nothing matched.
			saveTips();
		}
	}

	public static boolean hasTip(long channelId) {
		// Matches on channel id only, whatever the tip type.
		Iterator it = getTips().iterator();
		while (it.hasNext()) {
			if (channelId == ((ChannelTip) it.next()).channelId) {
				return true;
			}
		}
		return false;
	}

	private static void saveTips() {
		// Every caller reaches here after getTips, so the set is loaded; the whole set is
		// rewritten each time.
		if (tipIds != null) {
			JSONArray jSONArray = new JSONArray();
			for (ChannelTip tip : (Set<ChannelTip>) tipIds) {
				jSONArray.put(serializeTip(tip));
			}
			AdapterRegistry.getInstance().getAdapter().setStringValue("FLAG_INFOFLOW_TIPS_CHANNEL_ID_LIST", jSONArray.toString());
			notifyListeners();
		}
	}

	private static void notifyListeners() {
		WeakListenerList wVar = listeners;
		wVar.purge();
		// The size is taken once after purging, and references whose listener has been collected
		// are skipped.
		int count = wVar.references.size();
		for (int index = 0; index < count; index++) {
			TipsChangeListener listener = (TipsChangeListener) ((WeakReference) listeners.references.get(index)).get();
			if (listener != null) {
				listener.onTipsChanged();
			}
		}
	}

	// Lazily loads the persisted tips on first access
	private static Set getTips() {
		if (tipIds == null) {
			tipIds = new HashSet();
			JSONArray array = JsonUtils.parseArray(AdapterRegistry.getInstance().getAdapter().getStringValue("FLAG_INFOFLOW_TIPS_CHANNEL_ID_LIST", ""));
			if (array != null) {
				// Iterating from the end means that when stored entries repeat a channel id, the
				// last one in the array is kept, since HashSet.add ignores later equal entries.
				// Entries that fail to deserialize are dropped.
				for (int i = array.length() - 1; i >= 0; i--) {
					ChannelTip deserializeTip = deserializeTip(JsonUtils.getString(array, i));
					if (deserializeTip != null) {
						tipIds.add(deserializeTip);
					}
				}
			}
		}
		return tipIds;
	}

	private static String serializeTip(ChannelTip channelTip) {
		if (channelTip == null) {
			return null;
		}
		JSONObject jSONObject = new JSONObject();
		try {
			// The keys "ch_id" and "type" must match those read in deserializeTip.
			jSONObject.put("ch_id", channelTip.channelId);
			jSONObject.put("type", channelTip.tipType);
			return jSONObject.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	private static ChannelTip deserializeTip(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		try {
			// Malformed text or a missing "ch_id" or "type" throws JSONException, and the tip is
			// skipped by returning null.
			JSONObject json = new JSONObject(jsonString);
			long channelId = json.getLong("ch_id");
			String tipType = json.getString("type");
			ChannelTip channelTip = new ChannelTip();
			channelTip.channelId = channelId;
			channelTip.tipType = tipType;
			return channelTip;
		} catch (JSONException e) {
			return null;
		}
	}

	public interface TipsChangeListener {
		void onTipsChanged();
	}

	// Tips are identified by channel id only
	private static final class ChannelTip {
		long channelId;
		String tipType;

		private ChannelTip() {
		}

		@Override
		public final int hashCode() {
			// For example, channelId 5 hashes to 5 + 31 = 36; tipType plays no part, which is
			// consistent with equals.
			return ((int) (this.channelId ^ (this.channelId >>> 32))) + 31;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (other == null) {
				return false;
			}
			if (getClass() != other.getClass()) {
				return false;
			}
			if (this.channelId != ((ChannelTip) other).channelId) {
				return false;
			}
			return true;
		}
	}
}
