package com.uc.videoflow.channel.widget.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs a ChannelTabLayout shows and which one is selected.
 */
public final class ChannelTabModel {
    public final List<TabInfo> tabs = new ArrayList<TabInfo>();
    public int selectedIndex = -1;

    public static final class TabInfo {
        public String title;
        public long id = -1L;
    }
}
