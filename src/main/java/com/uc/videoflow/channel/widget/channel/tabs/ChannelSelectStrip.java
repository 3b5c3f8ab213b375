/*
 * ChannelStrip variant whose first tab starts selected and whose titles use a fixed colour pair
 * instead of the default grey and black. The base constructor already builds the tabs through
 * these overrides, before highlightSelected is set here.
 */
package com.uc.videoflow.channel.widget.channel.tabs;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.base.TabItemView;
import com.uc.videoflow.channel.widget.base.TabStrip;

import java.util.List;

/**
 * Channel strip variant that highlights the selected tab and uses a half-black colour for
 * unselected titles (the theme's grey over its black, as ChannelTabBar's labels).
 */
public final class ChannelSelectStrip extends ChannelStrip {
    public ChannelSelectStrip(Context context, List list, EventListener eventListener) {
        super(context, list, eventListener);
        // Set after super returns because the ChannelStrip constructor ends by setting this flag
        // to false.
        this.highlightSelected = true;
    }

    @Override
    protected final TabItemView createTab(TabStrip.TabData tabData, int i) {
        TabItemView channelTitleView = new ChannelTitleView(getContext());
        if (tabData != null) {
            // A null or empty title shows as an empty string.
            String title = TextUtils.isEmpty(tabData.title) ? "" : tabData.title;
            ((ChannelTitleView) channelTitleView).setText(title);
        }
        channelTitleView.setOnClickListener(this);
        if (tabData != null) {
            styleTab(channelTitleView);
            // Only the tab at position 0 is marked selected when created, matching the index 0
            // that ChannelStrip's constructor passes to setChannels.
            if (i == 0) {
                channelTitleView.setSelected(true);
            }
            channelTitleView.setTabId(tabData.tabId);
        }
        return channelTitleView;
    }

    @Override
    protected final void styleTab(TabItemView tab) {
        if (tab instanceof ChannelTitleView) {
            // Both sizes are pixel dimensions truncated to int; the margin pads only the left and
            // right.
            int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_font_size);
            int dimensionSize2 = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTitleView) tab).setTitleSize((float) dimensionSize);
            tab.setPadding(dimensionSize2, 0, dimensionSize2, 0);
            ((ChannelTitleView) tab).setColors(ThemeUtil.blendColors(ThemeManager.getInstance().theme.getColor("default_50_gray"), ThemeManager.getInstance().theme.getColor("default_black")), ThemeManager.getInstance().theme.getColor("default_black"));
        }
    }
}
