/*
 * Runs after the fade animation ends to undo its temporary changes. It removes the snapshot from
 * the item's bottom layout, hides that layout, turns clipping back on and restores the item's
 * themed background color.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.view.View;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.comment2.VideoItemView;

final class RemoveViewRunnable implements Runnable {
	final FadeAnimatorListener listener;

	RemoveViewRunnable(FadeAnimatorListener l) {
		this.listener = l;
	}

	/**
	 * Reaches the transition and the snapshot through the listener, so it acts on the same views
	 * the animation used.
	 */
	public final void run() {
		((VideoItemView) this.listener.fade.videoItem).bottomLayout.removeView(this.listener.imageView);
		((VideoItemView) this.listener.fade.videoItem).bottomLayout.setVisibility(View.INVISIBLE);
		((VideoItemView) this.listener.fade.videoItem).setClipEnabled(true);
		this.listener.fade.videoItem.setBackgroundColor(ThemeManager.getInstance().strings.getColor("infoflow_item_video_bg_color"));
	}
}
