/*
 * Sub-channel tab row for a channel. bindData builds up to five text tabs from the channel's
 * children, picks the selected one and reports it through the callback as event 379. Later taps on
 * a tab or its side areas go through onClick to selectChannel. selectChannel updates the channel's
 * selectedSubId, highlights the tab and sends event 378. Tab views persist in tabViews between
 * binds, and each new tab registers a SubscribeListener with ChannelTipsStore.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.channel.widget.channel.tabs.ChannelStrip.ScalingTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class VideoTabBar extends BaseBar {

    /**
     * Channel from the last bindData; selectChannel reads and writes its selected sub-channel.
     */
    private ChannelItem channelData;
    /**
     * ScalingTextView tabs by position, kept across binds so that later binds reuse them.
     */
    private List tabViews;
    private int selectedIndex;

    public VideoTabBar(Context context, EventListener callback) {
        super(context, callback);
    }

    @Override
    public final void bindData(ChannelItem channel) {
        channelData = channel;
        // Without sub-channels the bar is hidden and the method returns early; the tab list and
        // the selection keep their earlier values.
        if (channel == null || !channel.hasSubChannels()) {
            setVisibility(View.GONE);
            return;
        }
        List subChannel = channel.children;
        setClipChildren(false);
        setVisibility(View.VISIBLE);
        if (tabViews == null)
            tabViews = new ArrayList();
        else
            tabViews.clear();
        // All children are removed, but tab views at existing indices are reused below as they
        // are, keeping their earlier text and tip listener.
        removeAllViews();
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        int selected = 0;
        // Only the first five children get tabs. Tab i adds a divider when i > 0, then a left
        // area, the tab and a right area, so three children give 3*3 + 2 = 11 views.
        for (int i = 0; i < subChannel.size() && i < 5; i++) {
            ChannelItem sub = (ChannelItem)subChannel.get(i);
            // Stays 0 when no shown child matches the channel's selected id.
            if (sub.id == channel.getSelectedChannelId())
                selected = i;
            ScalingTextView tab;
            if (i < tabViews.size())
                tab = (ScalingTextView)tabViews.get(i);
            else {
                tab = new ScalingTextView(getContext());
                tab.setOnClickListener(this);
                tab.scaleEnabled = false;
                styleTab(tab);
                String name = sub.name;
                // Names are cut to five characters, so "Highlights" shows as "Highl".
                if (name != null && name.length() > 5)
                    name = name.substring(0, 5);
                if (!TextUtils.isEmpty(name))
                    tab.setText(name);
                if (sub.id != channelData.id && ChannelTipsStore.hasTip(sub.id))
                    tab.setTipVisible(true);
                SubscribeListener listener = new SubscribeListener(this, sub, tab);
                // The listener is kept as the tab's tag and is also registered with the store.
                tab.setTag(listener);
                ChannelTipsStore.addListener(listener);
                tabViews.add(tab);
            }
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER_VERTICAL;
            // weighted click areas on both sides of the tab, tagged with its index
            View touch1 = new View(getContext());
            View touch2 = new View(getContext());
            touch1.setTag(Integer.valueOf(i));
            touch2.setTag(Integer.valueOf(i));
            touch1.setOnClickListener(this);
            touch2.setOnClickListener(this);
            if (i != 0) {
                Divider divider = new Divider(getContext());
                LayoutParams params3 = new LayoutParams(2, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
                params3.gravity = Gravity.CENTER_VERTICAL;
                addView(divider, params3);
            }
            // Both side areas share the weight-1 params, so they split the spare width equally
            // around each wrap-content tab.
            addView(touch1, params);
            addView(tab, params2);
            addView(touch2, params);
        }
        selectedIndex = selected;
        if (channelData != null) {
            subChannel = channelData.children;
            if (subChannel != null) {
                // selectedIndex is below both five and the child count, so this lookup is in
                // range.
                long newId = ((ChannelItem)subChannel.get(selectedIndex)).id;
                long oldId = channelData.getSelectedChannelId();
                channelData.selectedSubId = newId;
                refreshSelection();
                if (newId != channelData.id)
                    ChannelTipsStore.removeTips("", Long.valueOf(newId));
                // Same steps as selectChannel, but sent as event 379 with the channel under
                // CHANNEL_ITEM instead of event 378 under CHANNEL.
                EventMessage msg = EventMessage.obtain();
                msg.put(EventKeys.CHANNEL_ID, newId);
                msg.put(EventKeys.PREVIOUS_CHANNEL_ID, oldId);
                msg.put(EventKeys.CHANNEL_ITEM, channelData);
                callback.handleEvent(379, msg, null);
                msg.recycle();
            }
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children that implement MineItem, such as Divider, restyle themselves; other
            // ScalingTextView tabs get styleTab; plain side areas are skipped.
            View child = getChildAt(i);
            if (child instanceof MineItem)
                ((MineItem)child).onThemeChanged();
            else if (child instanceof ScalingTextView)
                styleTab((ScalingTextView)child);
        }
    }

    @Override
    public final void onClick(View view) {
        if (tabViews != null) {
            int idx = 0;
            // A tab maps to its list position (-1 if it is not in the list), a side area maps to
            // its Integer tag, and anything else falls back to 0.
            if (view instanceof ScalingTextView)
                idx = tabViews.indexOf(view);
            else {
                Object tag = view.getTag();
                if (tag instanceof Integer)
                    idx = (Integer)tag;
            }
            selectedIndex = idx;
            if (channelData != null) {
                List subChannel = channelData.children;
                // An out-of-range index, including -1, sends nothing.
                if (subChannel != null && selectedIndex < subChannel.size() && selectedIndex >= 0) {
                    long channelId = ((ChannelItem)subChannel.get(selectedIndex)).id;
                    selectChannel(channelId);
                }
            }
        }
    }

    @Override
    public final void selectChannel(long channelId) {
        // The old id is read before selectedSubId is overwritten, so the event carries both ids.
        long oldId = channelData.getSelectedChannelId();
        channelData.selectedSubId = channelId;
        // Highlighting follows selectedIndex, not channelId, so callers must set the index to
        // match first, as onClick does.
        refreshSelection();
        // Tips for the chosen sub-channel are cleared unless it is the parent channel itself.
        if (channelId != channelData.id)
            ChannelTipsStore.removeTips("", Long.valueOf(channelId));
        EventMessage msg = EventMessage.obtain();
        msg.put(EventKeys.CHANNEL_ID, channelId);
        msg.put(EventKeys.PREVIOUS_CHANNEL_ID, oldId);
        msg.put(EventKeys.CHANNEL, channelData);
        callback.handleEvent(378, msg, null);
        msg.recycle();
    }

    private void refreshSelection() {
        // a channel with no sub-channels has no tabs to highlight (bindData made none)
        int size = tabViews == null ? 0 : tabViews.size();
        for (int i = 0; i < size; i++) {
            ScalingTextView tab = (ScalingTextView)tabViews.get(i);
            // The selected tab is marked highlighted and scaled to 1; every other tab is
            // deselected.
            if (i == selectedIndex) {
                tab.highlighted = true;
                tab.applyScale(1f);
            } else
                tab.deselect();
        }
    }

    private static void styleTab(ScalingTextView tab) {
        if (tab != null) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
            int normalColor = ThemeManager.getInstance().theme.getColor("default_50_black");
            int selectColor = ThemeManager.getInstance().theme.getColor("default_black");
            tab.normalColor = normalColor;
            tab.selectedColor = selectColor;
            // The text color follows the highlighted flag, so a theme change keeps the selected
            // tab's color.
            if (tab.highlighted)
                tab.setTextColor(selectColor);
            else
                tab.setTextColor(normalColor);
        }
    }
}
