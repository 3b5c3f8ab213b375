/*
 * Handles the outcome of a subscribe request made through a SubscriptionSortCallback. On success
 * it may publish an update for channel 10016, applies the item list to the owner's manager and
 * reports success to the owner's callback. When the owner's follow flag is set, it also raises or
 * cancels a notice. On failure it does nothing, so the owner's callback hears nothing either.
 */
package com.uc.videoflow.business.follow;

import android.os.Message;
import android.text.TextUtils;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.message.MessageCallback;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.notification.ArouseNotifier;
import com.uc.videoflow.business.notification.NameImageCallback;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.util.List;

final class SubscribeResultTask extends MessageCallback {
	final SubscriptionSortCallback owner;
	final List items;

	SubscribeResultTask(SubscriptionSortCallback callback, List list) {
		this.owner = callback;
		this.items = list;
	}

	@Override
	public final void onStateChanged(boolean success) {
		if (success) {
			int postCount = PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0);
			int newCount = items.size();
			// Fires only when the stored count is zero or below and differs from the new size. A
			// stored 0 with 3 items publishes the channel update, while a stored 0 with an empty
			// list skips it.
			if (postCount <= 0 && newCount != postCount) {
				ChannelItem item = ChannelManager.getInstance().getChannelById(10016L);
				item.id = 10016L;
				ChannelManager.getInstance().saveItem(item);
				Message msg = Message.obtain();
				msg.what = MessageIds.CHANNEL_UPDATED;
				msg.obj = item;
				// The handler receives the saved channel item in msg.obj under CHANNEL_UPDATED.
				FrameworkManager.getHandler().sendMessage(msg);
			}

			FollowManager.applyItems(owner.manager, items);
			if (owner.callback != null) {
				owner.callback.onResult(true);
			}

			if (owner.follow) {
				if (!items.isEmpty()) {
					SubscribeItem item = (SubscribeItem) items.get(0);
					String nameInfo = item.name;
					// The names of at most two items are joined with a Chinese list comma: items
					// A, B, C give "A、B".
					if (items.size() > 1) {
						nameInfo += "、" + ((SubscribeItem) items.get(1)).name;
					}

					ArouseNotifier notifier = ArouseNotifier.Holder.INSTANCE;
					String imageUrl = item.imageUrl;
					if (ArouseNotifier.isArouseEnabled()) {
						// Without an image URL the notice goes out at once with no picture.
						// Otherwise a NameImageCallback holding the same name text receives the
						// loaded image.
						if (TextUtils.isEmpty(imageUrl)) {
							notifier.notifySubscribe(null, nameInfo);
						} else {
							InfoFlowImageLoader.getInstance().load(imageUrl, notifier.smallImageSize,
									notifier.imageOptions, new NameImageCallback(notifier, nameInfo), 1);
						}
					}
				} else {
					// An empty list with the follow flag set clears every pending notice on
					// handler 3 instead.
					ArouseNotifier.Holder.INSTANCE.handlers.getHandler(3).cancelAll();
				}
			}
		}
	}
}
