/*
 * Drives the channel tab widget from channel list data and from events. Channel lists arrive
 * through onChannelsChanged, updateHotChannels, or the ChannelListCallback notifiers that
 * setCallback and NetworkCheckTask hand to ChannelManager. updateList keeps only the visible
 * subscribed channels and either rebuilds the tab pages or updates the existing adapter in place.
 * handleEvent consumes tab selection (378) and refresh (379) events and forwards everything else
 * to the parent listener, including event 22 after marking it. The channelWidget field is shared
 * with ChannelRefreshTask, and setCallback starts both an immediate channel load and a network
 * check one second later.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;
import android.view.View;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.app.AppContextHolder;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.channel.RefreshTask;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.feed.sdk.core.thread.ThreadPool;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.InfoFlowBootstrap;
import com.uc.videoflow.base.command.CommandHandler;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.channel.ChannelStats;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.channel.ChannelView;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.listcard.CardListView;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.List;

public final class ChannelTabActionHandler extends ActionHandler implements ChannelListListener, EventListener {
    /**
     * Tab widget driven by this handler; every method except handleEvent checks it for null and
     * does nothing without it.
     */
    ChannelView channelWidget;
    /**
     * Receives every event that handleEvent does not consume.
     */
    final EventListener parentHandler;
    Context mContext;
    InfoFlowBootstrap.ResumeListener callback;
    Runnable refreshTask;
    CommandHandler commandHandler;

    public ChannelTabActionHandler(Context context, EventListener listener) {
        mContext = context;
        parentHandler = listener;
        // The same listener doubles as the command handler only when it implements CommandHandler;
        // otherwise commandHandler stays null.
        if (listener instanceof CommandHandler) {
            commandHandler = (CommandHandler) listener;
        }
    }

    /**
     * Applies a pushed list of hot channels to the tabs, the same way as a channel list update.
     */
    public final void updateHotChannels(List channelItems) {
        updateList(channelItems);
    }

    /**
     * Shows or hides the update tip of the tab bar's add button.
     */
    public final void setTipVisibility(int visibility) {
        if (channelWidget != null && channelWidget.getTabBar() != null
                && channelWidget.getTabBar().updateTip != null) {
            channelWidget.getTabBar().updateTip.setVisibility(visibility);
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage args, EventMessage result) {
        boolean handled = false;
        switch(id) {
        // Event 22 only marks the message as handled by a channel. It is still forwarded to the
        // parent, because handled stays false.
        case 22:
            args.set(EventKeys.KEY_CHANNEL_HANDLED, true);
            break;
        case 378:
            // Stores the tapped channel and counts the click before the tab switch below.
            ChannelItem channelItem = (ChannelItem)args.get(EventKeys.CHANNEL_ITEM);
            if (channelItem != null) {
                ChannelManager.getInstance().saveItem(channelItem);
                ChannelStats.statChannelClick(channelItem.getChannelId());
            }
            ChannelView widget = this.channelWidget;
            if (args != null) {
                ChannelItem selectedItem = (ChannelItem) args.get(EventKeys.CHANNEL_ITEM, null);
                // Both ids default to -1, so when neither is present the ids match and the tab is
                // selected with changed false. For example, CHANNEL_ID 100 with
                // PREVIOUS_CHANNEL_ID 100 selects the tab without a change and skips
                // refreshIfExpired. With 100 against 200, it selects the tab with changed true and
                // refreshes channel 100 if it has expired.
                long channelId = args.get(EventKeys.CHANNEL_ID, Long.valueOf(-1L));
                long currentChannelId = args.get(EventKeys.PREVIOUS_CHANNEL_ID, Long.valueOf(-1L));
                if (selectedItem != null) {
                    int index = widget.indexOfChannel(selectedItem.id);
                    boolean changed;
                    if (channelId != currentChannelId) {
                        changed = true;
                    } else {
                        changed = false;
                    }
                    widget.tabPager.setCurrentTab(index, changed);
                    if (changed) {
                        widget.refreshIfExpired(channelId);
                    }
                }
            }
            Object enterOpValue = args.get(EventKeys.CLICK_SOURCE);
            // A click source that is not an Integer, including a missing one, is reported as
            // enter_op -1.
            int enterOp = enterOpValue instanceof Integer ? (Integer) enterOpValue : -1;
            StatEvent ev = new StatEvent().add("ev_ct", "land").add("ev_ac", "mychannel").add("enter_op", String.valueOf(enterOp));
            FollowManager followManager = FollowManager.Singleton.INSTANCE;
            // The follow_number field is a stored int that defaults to 0 when it was never set.
            StatReporter.commit("subscribe", ev.add("follow_number", String.valueOf(PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0))).build());
            handled = true;
            break;
        case 379:
            // Event 379 reloads the current tab and, like 378, is not forwarded to the parent.
            this.channelWidget.refreshCurrentTab();
            handled = true;
            break;
        default:
            break;
        }
        // Unconsumed events, event 22 included, reach the parent; consumed ones return true
        // without reaching it.
        return handled || parentHandler.handleEvent(id, args, result);
    }

    /**
     * Sends event 4 to the current tab's list when its active view is a CardListView, then asks
     * the widget to schedule a refresh with the given interval. The scheduling happens even when
     * the current tab has no feed view or list.
     */
    public final void refreshTab(int interval) {
        ChannelTabActionHandler handler = this;
        if (handler.channelWidget != null) {
            ChannelView widget = handler.channelWidget;
            // The current tab view is cast without a type check, so it must be a ChannelFeedView
            // or null.
            ChannelFeedView feedView = (ChannelFeedView) widget.getCurrentTabView();
            if (feedView != null) {
                View activeView = feedView.getActiveView();
                if (activeView != null && activeView instanceof CardListView) {
                    CardListView listView = (CardListView) activeView;
                    listView.handleEvent(4, null, null);
                }
            }
            widget.scheduleRefresh(interval);
        }
    }

    /**
     * Selects the given channel's tab on the tab bar and scrolls the pager to it, passing flag and
     * scrollFlag on to scrollToTab. A channel that is not among the tabs (negative index) changes
     * nothing.
     */
    public final void scrollToItem(long channelId, boolean flag, boolean scrollIntent, int scrollFlag) {
        ChannelTabActionHandler handler = this;
        if (handler.channelWidget != null) {
            ChannelView widget = handler.channelWidget;
            int idx = handler.channelWidget.indexOfChannel(channelId);
            if (idx >= 0) {
                if (widget.getTabBar() != null) {
                    widget.getTabBar().setCurrentTab(idx);
                }
                if (widget.tabPager != null) {
                    widget.tabPager.scrollToTab(idx, true, flag, scrollFlag);
                }
            }
        }
    }

    /**
     * Stores the resume listener and starts a channel load. On Wi-Fi a RefreshTask runs on the
     * thread pool; otherwise ChannelManager loads the channels directly. Either way, results come
     * back through a new ChannelListCallback.
     */
    public final void setCallback(final InfoFlowBootstrap.ResumeListener resumeListener) {
        ChannelTabActionHandler handler = this;
        handler.callback = resumeListener;
        if (NetworkUtil.isWifiConnected(AppContextHolder.mContext)) {
            ChannelManager instance = ChannelManager.getInstance();
            ChannelListListener notifier = new ChannelListCallback(this);
            ThreadPool.execute(new RefreshTask(instance, notifier));
        } else {
            ChannelManager.getInstance().loadChannels(new ChannelListCallback(this));
        }

        // One second later on scheduler queue 0, NetworkCheckTask asks for a channel update if any
        // network is up and the app is active.
        TaskScheduler.postDelayed(0, new NetworkCheckTask(this), 1000L);
    }

    /**
     * Returns -1 while there is no tab widget.
     */
    public final long getCurrentChannelId() {
        long channelId = -1L;
        if (this.channelWidget != null) {
            channelId = this.channelWidget.getCurrentChannelId();
        }
        return channelId;
    }

    @Override
    public final void onChannelsChanged(final List channelItems) {
        // updateList reassigns only its own parameter, so the play manager below still gets the
        // full unfiltered list, hidden and unsubscribed channels included.
        updateList(channelItems);
        VideoPlayManager.getInstance().collectChannelIds(channelItems);
    }

    /**
     * Shows the visible subscribed channels as tabs. A null or empty list changes nothing, but a
     * non-empty list whose items are all hidden or unsubscribed still proceeds with an empty list.
     * Without an adapter the widget builds the tabs from scratch; otherwise the visible parts of
     * the old and new lists are compared, and the pages are rebuilt only when they differ.
     */
    public final void updateList(List channelItems) {
        ChannelTabActionHandler handler = this;
        if (channelItems != null && channelItems.size() > 0) {
            List<ChannelItem> visItems = new ArrayList<>();
            // Each element must be a ChannelItem; the cast is unchecked.
            for (ChannelItem channelItem : (List<ChannelItem>) channelItems) {
                if (channelItem.visible && channelItem.subscribed) {
                    visItems.add(channelItem);
                }
            }
            // the home tabs are the subscribed channels (as InfoFlowController.applyChannels hands them)
            channelItems = visItems;

            if (handler.channelWidget != null && handler.channelWidget.channelAdapter == null) {
                // no tabs built yet: the widget builds them from the list
                handler.channelWidget.updateChannels(channelItems);
            } else if (handler.channelWidget != null) {
                ChannelView widget = handler.channelWidget;
                List curVisList = DrawableUtils.filterVisibleItems(
                        widget.tabList);
                List newVisList = DrawableUtils.filterVisibleItems(channelItems);
                // List.equals compares element by element in order, so the same channels in a new
                // order also count as different and rebuild the pages.
                if (!newVisList.equals(curVisList)) {
                    // other channels: the pages are built anew for them
                    widget.updateChannels(channelItems);
                    return;
                }
                // The lists match, so the info is updated in place and the adapter instance is
                // kept.
                widget.updateInfoList(curVisList, newVisList);
                // tabList and the adapter both get the visible subscribed channels.
                widget.tabList = channelItems;
                if (widget.channelAdapter != null) {
                    widget.channelAdapter.setChannels(newVisList);
                    widget.channelAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Gives each channel update request its own ChannelListCallback bound to this handler.
     */
    final ChannelListListener createNotifier() {
        return new ChannelListCallback(this);
    }
}
