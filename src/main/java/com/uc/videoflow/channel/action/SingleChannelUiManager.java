/*
 * Keeps a stack of single-channel pages on the window stack, oldest first. addChannel creates a
 * follow view or a ChannelPage registered with the channel manager, appends it, evicts the oldest
 * page past the configured cap and pushes the new window. hideCurrentChannel pops the top page
 * only when it is the current one and not moving, and then makes the previous entry current.
 * channelStack and currentChannel have to change together, because currentChannel is read as the
 * last stack entry. Event 371 is answered here with the page titles. All other events go to the
 * parent listener.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.AbstractWindow;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.widget.contextmenu.ContextMenuItem;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.widget.channel.ChannelPage;
import com.uc.videoflow.channel.widget.channel.FollowChannelView;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SingleChannelUiManager implements WindowCallbacks, EventListener {
    private final int maxChannels = 4;
    /**
     * Package-private because ChannelAddCallback reads it to hide the toolbar.
     */
    ChannelPage currentChannel = null;
    private EventListener parentCallback;
    private Context mContext;
    /**
     * Holds ChannelPage entries, oldest first, and the last entry is currentChannel.
     */
    private LinkedList channelStack = new LinkedList();
    protected final WindowStack windowManager;
    private UiHandler uiHandler = new UiHandler("InfoFlowSingleChannelUiManager", Looper.getMainLooper());

    @Override // com.uc.framework.WindowCallbacks
    public final ArrayList getSelectedChannels() {
        return null;
    }

    @Override // com.uc.framework.WindowCallbacks
    public final Object getCommandResult(Message message) {
        return null;
    }

    @Override // com.uc.framework.WindowCallbacks
    public final void handleMessage(Message message) {
    }

    @Override // com.uc.framework.WindowCallbacks
    public final void onContextMenuItem(ContextMenuItem menuItem, Object data) {
    }

    @Override // com.uc.framework.WindowCallbacks
    public final void onWindowEvent(AbstractWindow window, byte event) {
    }

    @Override // com.uc.framework.WindowCallbacks
    public final boolean onWindowKey(AbstractWindow window, int keyCode, KeyEvent keyEvent) {
        // Only the Android back key (keycode 4) on release (ACTION_UP, 1) is handled. A back
        // release is consumed even when backKeyEnabled is false.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        if (DisplayUtil.backKeyEnabled) {
            hideCurrentChannel(true);
        }
        return true;
    }

    public SingleChannelUiManager(Context context, WindowStack windowManager, EventListener eventListener) {
        this.mContext = context;
        this.parentCallback = eventListener;
        this.windowManager = windowManager;
    }

    /**
     * Closes every single-channel page this manager has pushed and forgets them.
     */
    public final void resetState() {
        // Pages are removed newest first and without animation.
        while (!this.channelStack.isEmpty()) {
            ChannelPage page = (ChannelPage) this.channelStack.removeLast();
            page.destroy();
            this.windowManager.removeWindow(page, false);
        }
        this.currentChannel = null;
    }

    /**
     * Scrolls the list of the current page by distance pixels over duration milliseconds.
     */
    public final void scrollBy(int duration, int distance) {
        // The arguments arrive as duration and then distance, but they are forwarded with distance
        // first. With no page open, nothing scrolls.
        if (this.currentChannel != null) {
            this.currentChannel.smoothScrollChannelBy(distance, duration);
        }
    }

    public final void addChannel(long channelId, String title, boolean enableRefresh, boolean isFollow, int from) {
        // A follow view is used when isFollow is set, or when channelId is -1 and the title is not
        // empty. For example, (-1, "x") gives a follow view, while (-1, "") and (5, "x") give a
        // ChannelPage.
        if (isFollow || !(channelId != -1 || StringUtils.isEmpty(title))) {
            this.currentChannel = new FollowChannelView(this.mContext, this, this, channelId, title, from);
        } else {
            this.currentChannel = new ChannelPage(this.mContext, this, this, channelId, title, enableRefresh, from);
            // Only ChannelPage instances are registered with the channel manager. Follow views are
            // not.
            ChannelManager.getInstance().register(this.currentChannel);
        }
        this.channelStack.add(this.currentChannel);
        // A missing or non-positive config value falls back to 4. With a cap of 4, adding a fifth
        // page destroys the oldest one and removes it with animation before the new page is
        // pushed.
        int maxCount = ConfigReader.getInt("infoflow_tag_channel_max_number");
        if (maxCount <= 0) {
            maxCount = 4;
        }
        // Drop the oldest page once the configured limit is exceeded
        if (maxCount < this.channelStack.size()) {
            ChannelPage pageInfo = (ChannelPage) this.channelStack.removeFirst();
            if (pageInfo != null) {
                pageInfo.destroy();
            }
            this.windowManager.removeWindow(pageInfo, true);
        }
        this.windowManager.pushWindow(this.currentChannel, true);
    }

    @Override // com.uc.framework.WindowCallbacks
    public final void hideCurrentChannel(boolean animated) {
        // A second back press during the pop animation finds the window still moving and does
        // nothing, so it cannot pop twice.
        if (this.windowManager.getCurrentWindow() instanceof ChannelPage) {
            AbstractWindow current = this.windowManager.getCurrentWindow();
            if (current == this.currentChannel && !current.isTransitioning()) {
                this.windowManager.popWindow(animated);
                // The stack and current page are updated only after the window is popped, and they
                // follow the stack's new last entry.
                this.channelStack.removeLast();
                this.currentChannel.destroy();
                if (this.channelStack.isEmpty()) {
                    this.currentChannel = null;
                } else {
                    this.currentChannel = (ChannelPage) this.channelStack.getLast();
                }
                VideoPlayManager.getInstance().notifyPlayState(2);
            }
        }
    }

    @Override // com.uc.framework.WindowCallbacks
    public final View getWindowView(View view) {
        // A view that is not a window yields null.
        if (view instanceof AbstractWindow) {
            return this.windowManager.getWindowView((AbstractWindow) view);
        }
        return null;
    }

    @Override // com.uc.framework.WindowCallbacks
    public final void onBackPressed() {
        hideCurrentChannel(true);
    }

    /**
     * Removes only the window without animation. The page stays in channelStack and remains
     * currentChannel.
     */
    final void refreshCurrent() {
        if (this.currentChannel != null) {
            this.windowManager.removeWindow(this.currentChannel, false);
        }
    }

    @Override // com.uc.videoflow.base.event.EventListener
    public final boolean handleEvent(int eventId, EventMessage args, EventMessage result) {
        boolean handled = true;
        switch (eventId) {
            // Collects the non-empty titles oldest first. result must be non-null.
            case 371:
                int key = EventKeys.CHANNEL_TITLES;
                ArrayList arrayList = new ArrayList();
                if (!(this.channelStack == null || this.channelStack.isEmpty())) {
                    LinkedList linkedList = this.channelStack;
                    int size = linkedList.size();
                    for (int index = 0; index < size; index++) {
                        ChannelPage pageInfo = (ChannelPage) linkedList.get(index);
                        if (!StringUtils.isEmpty(pageInfo.channelTitle)) {
                            arrayList.add(pageInfo.channelTitle);
                        }
                    }
                }
                result.put(key, arrayList);
                break;
            default:
                handled = false;
                break;
        }
        if (!handled) {
            // The parent's answer is returned, and that parent is the ChannelActionHandler when
            // the handler builds this manager.
            return this.parentCallback.handleEvent(eventId, args, result);
        }
        return handled;
    }

    /**
     * The arguments are forwarded in order, and scrollBy passes distance as the first one. This
     * acts on the top window if it is a ChannelPage, even when that window is not currentChannel.
     */
    public final void updateChannel(int first, int second) {
        if (this.windowManager.getCurrentWindow() instanceof ChannelPage) {
            ((ChannelPage) this.windowManager.getCurrentWindow()).smoothScrollChannelBy(first, second);
        }
    }
}
