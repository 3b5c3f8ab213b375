/*
 * Reuses ChannelDao's channel storage on its own table, video_channel_list.
 */
package com.uc.infoflow.db;

public final class VideoChannelTable extends ChannelDao {
	public VideoChannelTable() {
		super("video_channel_list");
	}
}
