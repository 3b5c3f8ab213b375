/*
 * Handles a tap on a FollowTagView's avatar by sending event 386 with the tag through its
 * dispatcher. It then logs stat code 2 as a cold click when source is 0 and as a recommend click
 * otherwise.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.SubscribeStat;

final class TagClickListener implements android.view.View.OnClickListener {
	final FollowTagView owner;

	TagClickListener(FollowTagView followTagView) {
		owner = followTagView;
		return;
	}
	public final void onClick(View view) {
		EventMessage eventMessage = EventMessage.obtain();
		eventMessage.put(EventKeys.KEY_TAG, owner.tag);
		owner.dispatcher.onEvent(386, eventMessage, null);
		// The message is recycled once onEvent returns, so the listener must not keep it.
		eventMessage.recycle();
		if (owner.source == 0) {
			SubscribeStat.reportColdClick("2");
		} else {
			SubscribeStat.reportRecommendClick("2");
		}
	}
}
