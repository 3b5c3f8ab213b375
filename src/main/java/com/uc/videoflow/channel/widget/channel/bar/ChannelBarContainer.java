/*
 * Frame holding one ChannelBar, created on the first getChannelBar call with no channels, tab 0
 * and no callback, then reused.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.content.Context;
import android.widget.FrameLayout;

public final class ChannelBarContainer extends FrameLayout {
	public ChannelBar channelBar;

	public final ChannelBar getChannelBar() {
		if (channelBar == null)
			channelBar = new ChannelBar(getContext(), null, 0, null);

		return channelBar;
	}

	public ChannelBarContainer(Context context) {
		super(context);
	}
}
