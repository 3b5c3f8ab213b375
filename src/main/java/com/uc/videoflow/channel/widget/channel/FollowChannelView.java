/*
 * A channel page that shows one channel's feed under a title bar with a follow button, and reports
 * statistics on guide and subscribe clicks. The constructor builds the feed view and places a
 * FollowController's button in the title bar's action slot as item 95006. The button stays hidden
 * until the first setData learns whether the feed has items. A tap on that item is sent as event
 * 380, with a FollowResultListener that flips the follow state when the request succeeds. Events
 * the page does not consume are forwarded to callback, and destroy releases the feed view only
 * when the channel is not in the followed list returned by event 371.
 */
package com.uc.videoflow.channel.widget.channel;

import android.annotation.SuppressLint;
import android.content.Context;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.ui.widget.headerbar.HeaderBar;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.base.model.data.channel.ChannelData;
import com.uc.infoflow.base.model.entity.follow.FollowRecord;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.base.stat.SubscribeStat;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.business.newuserguide.interest.TipPopup;
import com.uc.videoflow.channel.widget.channel.bar.TabTitle;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class FollowChannelView extends ChannelPage {
    private int channelId2;
    private String channelName;
    private FollowController followController;
    private boolean guideDismissed;
    private WindowCallbacks windowCallback;
    // Used as the feed's top margin so the feed starts below the title bar.
    private int titleBarHeight;
    // Makes setData decide the follow button's visibility only on its first call.
    private boolean visibilityApplied;

    public FollowChannelView(Context context, WindowCallbacks callback, EventListener eventHandler, long id, String title, int channelId) {
        super(context, callback, eventHandler, id, title, false, channelId);
        this.guideDismissed = false;
        this.visibilityApplied = false;
        this.channelId2 = channelId;
        this.channelName = title;
        this.windowCallback = callback;
        this.titleBarHeight = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
        setTitle(title);
        initViews();
        WindowLayout.LayoutParams layoutParams = new WindowLayout.LayoutParams(-1);
        layoutParams.topMargin = this.titleBarHeight;
        this.contentLayout.addView(getChannelView(), layoutParams);
        this.followController = new FollowController(getContext(), this);
        FollowController followController = this.followController;
        TitleBarBase titleBarBase = (TitleBarBase) this.titleBar;
        String channelTitle = this.channelTitle;
        // The controller's listView holds the title bar; setActions below installs the single
        // follow button as the bar's action.
        followController.listView = titleBarBase;
        // The initial state is read from FollowManager by channel title before updateFollowState
        // draws the label and background.
        followController.followed = FollowManager.Singleton.INSTANCE.isFollowed(channelTitle);
        List arrayList = new ArrayList();
        followController.followButton = new TabTitle(followController.mContext);
        followController.followButton.setItemId(95006);
        arrayList.add(followController.followButton);
        if (arrayList.size() > 0) {
            followController.listView.setActions(arrayList);
        }
        followController.updateFollowState();
        // 8 is View.GONE; the button stays hidden until setData sees the feed's item count.
        this.followController.setFollowButtonVisibility(8);
        onThemeChanged();
        VideoPlayManager.getInstance().setPlayScene(2);
        GuideStatistics.incrementShowCount(this.channelName);
        FunctionStat.reportLandShow("0");
    }

    /** The page is drawn on the theme's background; the channel list goes on it below the title bar. */
    private void initViews() {
        this.contentLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    }

    // Shows a bulb tip anchored to the follow button when GuideStatistics allows it. This runs on
    // every setData and on event 103, so the repeat rule lives in GuideStatistics. guideShown is
    // later reported by FollowResultListener after a successful follow.
    private void showFollowGuide() {
        if (GuideStatistics.shouldShowGuide(this.channelName)) {
            FollowController followController = this.followController;
            new TipPopup(followController.mContext, TipPopup.TipType.TYPE_BULB_RIGHT, ThemeUtil.getStringById(R.string.subscribe_wemedia_or_tag)).showAsDropDown(followController.followButton, (int) ThemeUtil.getDimensionSize(R.dimen.user_guide_bulb_x_offset), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10));
            followController.guideShown = true;
            GuideStatistics.recordLastGuideTime();
        }
    }

    @Override
    protected final HeaderBar createHeaderBar() {
        return null;
    }

    @Override
    public final void loadChannel() {
        // Forces a full reload with the list reset. Channel type 9 matches the type given to
        // ChannelFeedView. The message is recycled as soon as handleEvent returns, so handlers must
        // not keep it.
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.CHANNEL_ID, this.channelId);
        message.put(EventKeys.CHANNEL_TITLE, this.channelTitle);
        message.put(EventKeys.FORCE_REFRESH, Boolean.valueOf(true));
        message.put(EventKeys.CHANNEL_TYPE, Integer.valueOf(9));
        message.put(EventKeys.RESET_LIST, Boolean.valueOf(true));
        this.callback.handleEvent(17, message, null);
        message.recycle();
    }

    // The feed view is created only on the first call, but paging, visible state and
    // setScrollable(false) are reapplied on every call.
    @Override
    public final ChannelFeedView getChannelView() {
        if (this.channelView == null) {
            this.channelView = new ChannelFeedView(getContext(), -1, ChannelManager.getInstance().getChannel(this.channelId), this.channelTitle, 9, this);
        }
        this.channelView.setPaginated(true);
        this.channelView.updateVisibleState();
        this.channelView.setScrollable(false);
        return this.channelView;
    }

    // Event 371 asks callback to fill the result message with the followed list. If this channel
    // is in that list, the feed view is kept and no skip is counted; otherwise it is destroyed and
    // a skip is recorded.
    @Override
    public final void destroy() {
        if (this.channelView != null) {
            EventMessage message = EventMessage.obtain();
            this.callback.handleEvent(371, null, message);
            ArrayList arrayList = (ArrayList) message.get(EventKeys.FOLLOWED_LIST);
            message.recycle();
            // A null list counts as not followed.
            if (arrayList == null || !arrayList.contains(this.channelTitle)) {
                this.channelView.destroy();
                GuideStatistics.incrementSkipCount(this.channelName);
            }
        }
    }

    // Any horizontal offset tells the player it is hidden. At scrollX 0, visibility is announced
    // again only when the tracker reports Playing, and this happens on purely vertical changes
    // too.
    @Override
    protected final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        DispatchEvent event;
        if (scrollX != 0) {
            event = DispatchEvent.obtain(FrameworkConstants.NOTIFY_PLAYER_VISIBILITY, Boolean.valueOf(false));
            EventDispatcher.getInstance().dispatch(event);
            return;
        }
        Object playState = PlayerStateTracker.InstanceHolder.getInstance().mediaPlayer;
        if (EventRouter.MediaPlayerHost.Playing == playState) {
            event = DispatchEvent.obtain(FrameworkConstants.NOTIFY_PLAYER_VISIBILITY, Boolean.valueOf(true));
            EventDispatcher.getInstance().dispatch(event);
        }
    }

    // Only 305 is consumed here: it goes back through the window callback. Every other id,
    // including those that report a statistic first, is forwarded to callback, and its result is
    // returned.
    @Override
    public final boolean handleEvent(int eventId, EventMessage params, EventMessage result) {
        boolean handled = false;
        switch (eventId) {
            case 103:
                SubscribeStat.reportSubscribeLandClick("2");
                GuideStatistics.incrementClickCount(this.channelName);
                showFollowGuide();
                break;
            case 305:
                if (this.windowCallback != null) {
                    this.windowCallback.goBack();
                }
                handled = true;
                break;
            case 369:
                SubscribeStat.reportSubscribeLandClick("3");
                break;
            case 380:
                SubscribeStat.reportSubscribeLandClick("1");
                break;
            case 381:
                SubscribeStat.reportSubscribeLandClick("4");
                break;
            default:
                break;
        }
        if (!handled) {
            return this.callback.handleEvent(eventId, params, result);
        }
        return true;
    }

    // Asks for the opposite of the current follow state. followed itself is not changed here;
    // FollowResultListener flips it only on success. The controller's eventHandler is this page,
    // so event 380 reaches handleEvent, which reports statistic "1" and forwards it.
    @Override
    public final void onItemClick(int id) {
        super.onItemClick(id);
        FollowController followController = this.followController;
        String channelTitle = this.channelTitle;
        if (95006 == id) {
            EventMessage message = EventMessage.obtain();
            new FollowRecord().channel.name = channelTitle;
            message.put(EventKeys.FOLLOW_NAME, channelTitle);
            message.put(EventKeys.FOLLOW_STATE, Boolean.valueOf(!followController.followed));
            message.put(EventKeys.FOLLOW_CALLBACK, new FollowResultListener(followController));
            followController.eventHandler.handleEvent(380, message, null);
            message.recycle();
        }
    }

    // Visibility is set from the first data only. A first call with itemCount 0 or null data keeps
    // the button GONE (8), even if items arrive later. The guide check runs on every call.
    @Override
    public final void setData(ChannelData data) {
        super.setData(data);
        if (!this.visibilityApplied) {
            this.visibilityApplied = true;
            FollowController followController = this.followController;
            int visibility = data != null && data.itemCount > 0 ? 0 : 8;
            followController.setFollowButtonVisibility(visibility);
        }
        showFollowGuide();
    }
}
