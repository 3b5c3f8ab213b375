/*
 * Callback that receives the channel list after ChannelPresenter applies an update.
 */
package com.uc.a.a.a.channel;

import java.util.List;

public interface ChannelListListener {
	void onChannelsChanged(List list);
}
