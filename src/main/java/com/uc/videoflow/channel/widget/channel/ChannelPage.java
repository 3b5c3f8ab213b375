/*
 * Window that shows one channel's feed: a ChannelFeedView, created on first use, inside a
 * FrameLayout that is placed under the title bar once onChannelsChanged receives the channel list.
 * Loading follows window state. On state 6 the page either asks its listener for data through
 * event 17 or, after 200 ms, re-scrolls the existing view through ReloadRunnable. Events from the
 * feed view come back through handleEvent, which stamps them with this page's channel id or flow
 * type and forwards them to the listener given at construction. The add-channel toolbar stays only
 * when the channel is visible and a title bar was requested.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.config.ConfigReader;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.WindowStyle;
import com.uc.framework.ui.widget.toolbar.Toolbar;
import com.uc.framework.ui.widget.toolbar.ToolbarItem;
import com.uc.a.a.a.channel.ChannelListListener;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.base.model.data.channel.ChannelData;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;

import java.util.List;

public class ChannelPage extends DefaultWindow implements ChannelListListener, EventListener {
    protected EventListener callback;
    protected ChannelFeedView channelView;
    protected long channelId;
    protected String channelName;
    public String channelTitle;
    private FrameLayout contentContainer;
    private int flowType;
    private boolean hasTitleBar;
    private boolean restored;

    /**
     * channelTitle starts as the channel name, and it is the title the feed view receives when
     * getChannelView first builds it.
     */
    public ChannelPage(Context context, WindowCallbacks callbacks, EventListener eventListener, long channelId,
            String channelName, boolean hasTitleBar, int flowType) {
        super(context, callbacks, WindowStyle.ToolbarMode.BAR_LAYER);
        this.callback = eventListener;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelTitle = this.channelName;
        this.flowType = flowType;
        this.restored = false;
        setTitle(this.channelName);
        this.hasTitleBar = hasTitleBar;
    }

    @Override
    public final void onChannelsChanged(List list) {
        // found ends true if any item has this id and is visible. A later non-matching or
        // invisible duplicate does not clear it once set.
        boolean found = false;
        for (ChannelItem channelItem : (List<ChannelItem>) list) {
            found = channelItem.id == this.channelId && channelItem.visible ? true : found;
        }
        // With a visible channel and a title bar, the content sits between the title bar and the
        // toolbar. Otherwise it keeps only the top margin and the toolbar is hidden.
        if (found && this.hasTitleBar) {
            getContentContainer().addView(getChannelView(), createPageContentParams());
            WindowLayout.WindowLayoutParams windowLayoutParams = new WindowLayout.WindowLayoutParams(-1);
            int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
            windowLayoutParams.topMargin = dimensionSize;
            windowLayoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.toolbar_height);
            this.baseLayer.addView(getContentContainer(), windowLayoutParams);
            return;
        }
        getContentContainer().addView(getChannelView(), createPageContentParams());
        WindowLayout.WindowLayoutParams windowLayoutParams2 = new WindowLayout.WindowLayoutParams(-1);
        windowLayoutParams2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
        this.baseLayer.addView(getContentContainer(), windowLayoutParams2);
        // hideToolbar only acts once the container is attached with WindowLayoutParams, which is
        // why it runs after addView. Before that it changes nothing.
        hideToolbar();
    }

    @Override
    protected final View createTitleBar() {
        View titleBar = super.createTitleBar();
        // Colour 0 is fully transparent ARGB, so the window content shows through the title bar.
        titleBar.setBackgroundColor(0);
        return titleBar;
    }

    private ViewGroup getContentContainer() {
        if (this.contentContainer == null) {
            this.contentContainer = new FrameLayout(getContext());
        }
        return this.contentContainer;
    }

    public final void hideToolbar() {
        View contentContainer = getContentContainer();
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        if (layoutParams instanceof WindowLayout.WindowLayoutParams) {
            WindowLayout.WindowLayoutParams windowLayoutParams = (WindowLayout.WindowLayoutParams) layoutParams;
            windowLayoutParams.bottomMargin = 0;
            ViewParent parent = contentContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).updateViewLayout(contentContainer, windowLayoutParams);
                // 8 is View.GONE, so the toolbar stops taking space, and the zeroed bottom margin
                // lets the content fill the freed area. None of this happens while the container
                // has no parent.
                this.toolbar.setVisibility(8);
            }
        }
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        // Only toolbar item 30083 is handled; it asks the listener, through event 210, to act on
        // this channel. The message is recycled as soon as handleEvent returns, so the listener
        // has to read it during the call.
        if (30083 == item.itemId) {
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.CHANNEL_ID, this.channelId);
            this.callback.handleEvent(210, message, null);
            message.recycle();
        }
    }

    @Override
    protected Toolbar createToolbar() {
        AddChannelBar addChannelBar = new AddChannelBar(getContext());
        addChannelBar.setToolbarListener(this);
        // Overrides the border that the AddChannelBar constructor turns on.
        addChannelBar.hasBorder = false;
        addChannelBar.setId(4097);
        // The bar goes into whichever layer the window's toolbar mode names; this page is
        // constructed with BAR_LAYER.
        if (getToolbarMode() == WindowStyle.ToolbarMode.BASE_LAYER) {
            this.baseLayer.addView(addChannelBar, createBaseLayerToolbarParams());
        } else {
            this.barLayer.addView(addChannelBar, createToolbarParams());
        }
        return addChannelBar;
    }

    public ChannelFeedView getChannelView() {
        if (this.channelView == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = this.channelId;
            // Built from a ChannelItem that carries only the id, with 9 rows as in the load
            // requests. This page is the view's listener, so the view's events arrive in
            // handleEvent.
            this.channelView = new ChannelFeedView(getContext(), -1, channelItem, this.channelTitle, 9, this);
            this.channelView.setPaginated(this.restored);
            this.channelView.setScrollable(false);
        }
        return this.channelView;
    }

    private static ViewGroup.LayoutParams createPageContentParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }

    public void setData(ChannelData result) {
        // Always reports success to the view, creating the view first if it does not exist yet.
        getChannelView().onDataResult(true, result);
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // Example with info_flow_article_update_time 30: the limit is 1800 s. If the last update
        // was 1000 s before the current time in seconds, loadChannel runs; if 2000 s before, the
        // delayed reload runs. A setting of 0 or below always takes loadChannel. Flow types 19 and
        // 23 skip the check and always take the delayed reload.
        if (6 == state) {
            if (this.flowType == 19 || this.flowType == 23) {
                loadChannelDelayed();
            } else {
                long lastUpdateTime = ChannelManager.getInstance().getLastUpdateTime(this.channelId);
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                int updateMinutes = ConfigReader.getIntValue("info_flow_article_update_time");
                // Reload when the configured refresh interval (in minutes) has passed.
                if (updateMinutes <= 0 || currentTimeMillis - lastUpdateTime <= ((long) (updateMinutes * 60))) {
                    loadChannel();
                } else {
                    loadChannelDelayed();
                }
            }
        } else if (3 == state) {
            // State 3 stops any video playback through the shared VideoPlayManager.
            VideoPlayManager.getInstance().stopPlayback();
        }
    }

    public void loadChannel() {
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.CHANNEL_ID, this.channelId);
        message.put(EventKeys.ROW_COUNT, 9);
        message.put(EventKeys.LOAD_FROM_POSITION, true);
        // Event 17 requests 9 rows of this channel. The message is recycled right after the call,
        // so the handler cannot keep it.
        this.callback.handleEvent(17, message, null);
        message.recycle();
    }

    private void loadChannelDelayed() {
        // Posts ReloadRunnable with a 200 ms delay; when it runs it calls reloadChannel.
        TaskScheduler.postDelayed(2, new ReloadRunnable(this), 200L);
    }

    public final void reloadChannel() {
        // The instanceof test also skips a view that has not been created yet, since null fails
        // it.
        if (this.channelView instanceof ChannelFeedView) {
            this.channelView.dispatchScroll(true, -1);
        }
    }

    public void destroy() {
        if (this.channelView != null) {
            this.channelView.destroy();
        }
    }

    @Override
    public boolean handleEvent(int id, EventMessage args, EventMessage result) {
        boolean handled = false;
        switch (id) {
            case 17:
                handled = true;
                // For event 17 the forwarded message gains the channel id and row count 9, and the
                // caller's result object is not passed on. The event counts as handled even when
                // args is null, so it is never forwarded a second time below.
                if (args != null) {
                    args.put(EventKeys.CHANNEL_ID, this.channelId);
                    args.put(EventKeys.ROW_COUNT, 9);
                    this.callback.handleEvent(id, args, null);
                }
                break;
            case 23:
                // Tag the event with the page type and pass it on.
                args.put(EventKeys.PAGE_TYPE, this.flowType);
                break;
        }
        // Event 23 and every id other than 17 reach the listener here together with the caller's
        // result.
        return !handled ? this.callback.handleEvent(id, args, result) : handled;
    }

    public final long getChannelId() {
        return this.channelId;
    }

    public final void resetScroll() {
        if (this.channelView instanceof ChannelFeedView) {
            ChannelFeedView feedView = this.channelView;
            feedView.scrollToTop();
            feedView.markNeedsReload();
            // lastRequestId is compared with the current time in milliseconds. If it is 500 ms old
            // nothing is posted; if it is 1500 ms old, a DelayedSwitchTask with 4 runs after 200
            // ms. The view is scrolled to the top and marked for reload either way.
            if (Math.abs(System.currentTimeMillis() - feedView.lastRequestId) > 1000) {
                feedView.postDelayed(new DelayedSwitchTask(feedView, 4), 200);
            }
        }
    }

    public final void smoothScrollChannelBy(int dx, int duration) {
        // Does nothing until getChannelView has created the view.
        if (this.channelView != null) {
            this.channelView.smoothScrollBy(dx, duration);
        }
    }
}
