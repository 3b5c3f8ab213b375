package com.uc.infoflow.db;

/**
 * The "channel_list" table: the stored channel list.
 */
public final class ChannelTable extends ChannelDao {
    public ChannelTable() {
        super("channel_list");
    }
}
