/*
 * Drives the channel window: it answers window and favorites callbacks, handles channel events
 * itself and passes the rest to a parent listener. Opening the editor (event 201) copies the
 * channel list, marks the current tab and short tips, and pushes the window of a lazily built
 * ChannelEditController. When that controller reports back as event 278, updateChannels uploads a
 * statistic if the visible ids changed, clears tips of unsubscribed channels, applies the list to
 * the window and pops the top window. VideoPlayManager gets sendPrevious when the editor opens and
 * sendNext when the edit result is applied.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.UiDispatcher;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowManager;
import com.uc.framework.controller.ControllerContext;
import com.uc.prefs.PrefsStore;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.sdk.infoflow.core.model.ChatSection;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.event.EventReceiver;
import com.uc.videoflow.base.stat.StatManager;
import com.uc.videoflow.business.favorite.Callbacks;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.channel.ChannelTabContainer;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;
import com.uc.videoflow.channel.widget.channel.ChannelWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelUiController extends BaseController implements EventReceiver, EventListener, Callbacks.Listener {
    ControllerContext settings;
    Context mContext;

    protected final WindowManager windowManager;
    protected UiDispatcher uiTarget;
    private EventListener parentListener;

    /**
     * Built on the first event 201 and kept; it reports edits back to this controller as event
     * 278.
     */
    private ChannelEditController controller;

    private UiHandler uiHandler = new UiHandler("InfoFlowUiManager", Looper.getMainLooper());

    /**
     * The channel window that most handlers act on; while it is null, each of them skips its
     * window work.
     */
    ChannelWindow channelView = null;

    public ChannelUiController(Context context, WindowManager wmgr, UiDispatcher dispatcher, EventListener parent) {
        this.mContext = context;
        this.windowManager = wmgr;
        this.uiTarget = dispatcher;
        this.parentListener = parent;
        // Registers this controller with Favorites; onChanged is the Callbacks.Listener method
        // that this registration serves.
        Favorites.addListener(this);
    }

    @Override
    public final View getWindowView(View view) {
        // Any view that is not an AbstractWindow yields null.
        return (view instanceof AbstractWindow) ? this.windowManager.getView((AbstractWindow) view) : null;
    }

    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        super.onWindowStateChange(window, state);
        // Only states 0 and 3 reach the video player; other states do nothing beyond the base
        // class.
        switch (state) {
            case 0:
                VideoPlayManager.getInstance().sendNext();
                break;
            case 3:
                VideoPlayManager.getInstance().sendPrevious();
                break;
            default:
                break;
        }

    }

    /**
     * Redraws each ChannelFeedView directly under the pager's tab bar; if the window, pager or tab
     * bar is missing, it returns quietly.
     */
    @Override
    public final void onChanged() {
        if (this.channelView != null) {
            ChannelWindow window = this.channelView;
            if (window.channelPager != null) {
                ChannelTabContainer pager = window.channelPager;
                if (pager.tabBar != null) {
                    for (int i = 0; i < pager.tabBar.getChildCount(); i++) {
                        View child = pager.tabBar.getChildAt(i);
                        if (child instanceof ChannelFeedView) {
                            ((ChannelFeedView) child).notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage extraMsg) {
        boolean handle = true;

        switch (id) {
            case 3:
                msg.get(EventKeys.COLLECT_TARGET);
                msg.get(EventKeys.COLLECT_RESULT);
                break;
            case 22:
                // msg must be non-null and carry CHANNEL_ID, since the value is unboxed; only
                // channel 100 marks the window for refresh.
                if ((Long) msg.get(EventKeys.CHANNEL_ID) == 100L &&
                        this.channelView != null) {
                    this.channelView.needsRefresh = true;
                }

                // Left unhandled so the parent also receives event 22.
                handle = false;
                break;
            case 38:
                EventMessage refreshMsg = EventMessage.obtain();
                refreshMsg.put(EventKeys.FORCE_REFRESH, true);
                refreshMsg.put(EventKeys.SHOW_LOADING, true);
                refreshMsg.put(EventKeys.REFRESH_TYPE, 0);
                refreshMsg.put(EventKeys.REFRESH_SOURCE, 6);
                refreshMsg.put(EventKeys.CHANNEL_ID, 100L);
                // Sent through this method as event 23, which has no case here and so goes on to
                // the parent; the message is recycled only after that call returns.
                this.handleEvent(23, refreshMsg, null);
                refreshMsg.recycle();
                break;
            case 201:
                if (this.controller == null) {
                    this.controller = new ChannelEditController(this.mContext, this.windowManager, this);
                }

                if (this.channelView != null) {
                    ChannelWindow window = this.channelView;
                    // Hides the bar's update tip and stores the tip id and a flag before the
                    // editor opens.
                    window.contentHolder.getChannelBar().updateTip.setVisibility(View.GONE);
                    PrefsStore.putValue("", window.tipId);
                    PrefsStore.setBoolean("", true);
                    List subscribedChannels = new ArrayList<>();
                    List otherChannels = new ArrayList<>();
                    // With a message, TAB_INDEX must be present; without one, the window's current
                    // tab is used.
                    int currentTab = msg != null ? (Integer) msg.get(EventKeys.TAB_INDEX) : this.channelView.getCurrentTab();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (this.channelView.channelList != null) {
                        // Counts subscribed channels only, so indexes follow subscribed order:
                        // with A subscribed, B not and C subscribed, currentTab 1 marks C as
                        // current.
                        int tabIndex = 0;
                        for (ChannelItem item : (List<ChannelItem>) this.channelView.channelList) {
                            ChannelItem copy = item.copy();
                            if (item.subscribed) {
                                if (currentTab == tabIndex) {
                                    copy.isCurrent = true;
                                    // The original item is flagged too, not only the copy.
                                    item.isCurrent = true;
                                }
                                subscribedChannels.add(copy);
                                tabIndex++;
                            } else {
                                // Unsubscribed copies are collected separately and appended after
                                // all subscribed ones once the loop ends.
                                otherChannels.add(copy);
                            }
                            // Only an active, not yet clicked tip is shown, cut to three characters
                            if (!TextUtils.isEmpty(item.tipText) && !item.tipClicked && (item.tipStartTime > 0L || item.tipEndTime > 0L)
                                    && currentTimeMillis > item.tipStartTime && currentTimeMillis < item.tipEndTime) {
                                // Shorter tips are kept whole, so "AB" stays "AB" while "ABCDE"
                                // becomes "ABC"; a tip is used only strictly between its start and
                                // end times.
                                if (item.tipText.length() < 3) {
                                    copy.shortTip = item.tipText;
                                    continue;
                                }
                                copy.shortTip = item.tipText.substring(0, 3);
                            }
                        }
                        subscribedChannels.addAll(otherChannels);
                    }
                    ChannelEditController editController = this.controller;
                    // The window is pushed before setChannels, and both calls use the same lazily
                    // built instance.
                    editController.windowManager.pushWindow(editController.getChannelEditView(), true);
                    editController.getChannelEditView().setChannels(subscribedChannels);
                    // Sent as the editor opens; updateChannels sends sendNext once the edit is
                    // applied.
                    VideoPlayManager.getInstance().sendPrevious();
                }

                // Counts as handled even without a channel window, so the parent never sees event
                // 201.
                handle = true;
                break;
            case 232:
                // The incoming message is replaced by a new one carrying only REFRESH_TYPE 0 and
                // forwarded under the same id; handle stays true, so the parent receives it once.
                EventMessage initMsg = EventMessage.obtain();
                initMsg.put(EventKeys.REFRESH_TYPE, 0);
                this.parentListener.handleEvent(id, initMsg, null);
                initMsg.recycle();
                break;
            case 278:
                if (msg != null) {
                    List channels = (List) msg.get(EventKeys.CHANNEL_LIST);
                    msg.get(EventKeys.EDIT_DATA);
                    // These keys must be present because their values are unboxed; a missing one
                    // throws before updateChannels runs.
                    boolean orderChanged = (Boolean) msg.get(EventKeys.EDIT_ORDER_CHANGED);
                    long channelId = (Long) msg.get(EventKeys.CHANNEL_ID);
                    boolean selectionChanged = (Boolean) msg.get(EventKeys.EDIT_SELECTION_CHANGED);

                    this.updateChannels(channels);
                }
                break;
            case 336:
                if (msg != null) {
                    int scrollPosition = (Integer) msg.get(EventKeys.SCROLL_POSITION);
                    long channelId = (Long) msg.get(EventKeys.CHANNEL_ID);
                    // Scrolls only when the reported channel is the one on screen; the active view
                    // must be a ListView for the cast below.
                    if (this.channelView != null && channelId == this.channelView.getCurrentChannelId()) {
                        if (this.channelView != null) {
                            View tabView = this.channelView.getCurrentTabView();
                            if (tabView instanceof ChannelFeedView) {
                                ((ListView) ((ChannelFeedView) tabView).getActiveView()).smoothScrollToPosition(scrollPosition);
                            }
                        }
                        break;
                    }
                }
                break;
            case 352:
                // settings must be set by this point; the refresh message goes out with no delay.
                this.settings.messageDispatcher.sendMessageDelayed(MessageIds.REFRESH_INFOFLOW, 0L);
                break;
            default:
                handle = false;
                break;
        }

        // Handled ids return true; all others go to the parent, and its answer is returned.
        return handle ? true : this.parentListener.handleEvent(id, msg, extraMsg);
    }

    @Override
    public final boolean handleCallbackEvent(int id, EventMessage msg, EventMessage extraMsg) {
        // Every callback event is reported as handled, with no action.
        return true;
    }

    /**
     * Applies an edited channel list to the window; nothing happens when the window is null, and
     * newList must then be non-null. Old and new lists are filtered by filterVisibleItems and
     * compared by their id sequences. Any difference is uploaded as one statistics section of type
     * 10 for channel 100, holding "old" and "new" arrays.
     */
    private void updateChannels(List newList) {
        if (this.channelView != null) {
            List oldChannels = DrawableUtils.filterVisibleItems(this.channelView.channelList);
            List newChannels = DrawableUtils.filterVisibleItems(newList);
            StatManager.getInstance();
            JSONObject userJSON = new JSONObject();
            JSONArray oldIds = new JSONArray();
            JSONArray newIds = new JSONArray();
            int i = 0;

            try {
                for (; i < oldChannels.size(); ++i) {
                    oldIds.put(i, ((ChannelItem) oldChannels.get(i)).id);
                }

                for (int index = 0; index < newChannels.size(); ++index) {
                    newIds.put(index, ((ChannelItem) newChannels.get(index)).id);
                }

                // Comparing the JSON text catches both a changed set and a changed order, e.g.
                // [1,2] against [2,1].
                if (!StringUtils.equals(oldIds.toString(), newIds.toString())) {
                    userJSON.put("old", oldIds);
                    userJSON.put("new", newIds);
                    ChatSection section = new ChatSection();
                    section.channelId = 100L;
                    section.content = "";
                    section.data = userJSON;
                    section.extra = "";
                    section.type = 10;
                    section.timestamp = System.currentTimeMillis();
                    List sections = new ArrayList<>();
                    sections.add(section);
                    StatManager.upload(sections, null);
                }
            } catch (JSONException ex) {
            }

            // If building the JSON throws, the upload is skipped and the update still goes on.
            // Tips are removed for channels left unsubscribed in the full new list, not the
            // filtered one.
            List updatedIds = new ArrayList();
            for (ChannelItem item : (List<ChannelItem>) newList) {
                if (!item.subscribed) {
                    updatedIds.add(Long.valueOf(item.id));
                }
            }

            ChannelTipsStore.removeTipsByType("", updatedIds);
            this.channelView.updateChannels(oldChannels, newChannels);
            ChannelWindow window = this.channelView;
            // These steps run only when the window's updateChannels set dataChanged. The window
            // takes the new list, the model is reset to tabItems, the current page is redrawn, the
            // pager moves to selectedIndex, and event 2 is sent with the list.
            if (window.dataChanged) {
                window.channelList = newList;
                window.channelModel.setChannels(window.tabItems);
                window.channelModel.notifyDataSetChanged();
                View tabView = window.getCurrentTabView();
                if (tabView instanceof ChannelFeedView) {
                    ((ChannelFeedView) tabView).notifyDataSetChanged();
                }
                // Scrolling is animated unless the default tab is shown.
                boolean smooth = !window.isDefaultTab;
                if (window.channelPager != null) {
                    window.channelPager.scrollToTab(window.selectedIndex, smooth, false, -1);
                }
                if (window.listener != null) {
                    EventMessage message = EventMessage.obtain();
                    message.put(EventKeys.CHANNEL_LIST, newList);
                    window.listener.handleEvent(2, message, null);
                    message.recycle();
                }
            }
            // These run whether or not data changed: loading is cleared, playback gets sendNext
            // and the top window is popped.
            this.channelView.isLoading = false;
            VideoPlayManager.getInstance().sendNext();
            this.windowManager.popWindow(true);
        }
    }

    /**
     * Selects the tab of channel id in the bar and scrolls the pager to it, passing position
     * through; an unknown id, which gives a negative index, or a missing window does nothing.
     */
    public final void scrollToChannel(long id, int position) {
        if (this.channelView != null) {
            ChannelWindow window = this.channelView;
            int selectedIndex = this.channelView.getTabPosition(id);
            if (selectedIndex >= 0) {
                if (window.contentHolder != null) {
                    window.contentHolder.getChannelBar().setCurrentTab(selectedIndex);
                }

                if (window.channelPager != null) {
                    window.channelPager.scrollToTab(selectedIndex, true, true, position);
                }

            }
        }
    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
    }

}
