/*
 * Handles a tap on a FollowTagView's follow button. It flips the tag's followed flag and sends
 * event 387 with the tag, a follow-changed flag and a source code. Source 0 sends 4 and logs a
 * cold click, and any other source sends 5 and logs a recommend click, both with stat code 3.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.SubscribeStat;

final class FollowClickListener implements android.view.View.OnClickListener {
	final FollowTagView owner;

	FollowClickListener(FollowTagView followTagView) {
		owner = followTagView;
		return;
	}
	public final void onClick(View view) {
		// owner.tag must be set before any click. The button's look isn't refreshed here;
		// updateFollowButton runs from applyTheme or onChanged.
		owner.tag.followed = !owner.tag.followed;
		EventMessage eventMessage = EventMessage.obtain();
		eventMessage.put(EventKeys.KEY_TAG, owner.tag);
		eventMessage.put(EventKeys.KEY_FOLLOW_CHANGED, true);
		if (owner.source == 0) {
			eventMessage.put(EventKeys.KEY_SOURCE, "4");
		} else {
			eventMessage.put(EventKeys.KEY_SOURCE, "5");
		}
		owner.dispatcher.onEvent(387, eventMessage, null);
		eventMessage.recycle();
		if (owner.source == 0) {
			SubscribeStat.reportColdClick("3");
		} else {
			SubscribeStat.reportRecommendClick("3");
		}
	}
}
