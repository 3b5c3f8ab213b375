/*
 * Controller for the new-user guide. On EVENT_USER_GUIDE_CHECK it resends lists that failed to
 * upload earlier when notifications are disabled; otherwise it builds the guide window and shows a
 * dialog for picking interests. When event 383 arrives, the unchecked items are collected. If
 * there are any, a loading dialog runs two delayed steps (GenerateFinishRunnable, then
 * DismissRunnable) while channels are reordered and tags uploaded; if none, MSG_EXIT_USER_GUIDE is
 * sent at once. onExit tears the window down, stores a finished flag and broadcasts
 * EVENT_USER_GUIDE_FINISHED.
 */
package com.uc.videoflow.business.newuserguide;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.feed.sdk.core.net.ChatSection;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.model.FollowItem;
import com.uc.request.FollowRequest;
import com.uc.request.TagsRequest;
import com.uc.request.VideoTagsRequest;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseController;
import com.uc.framework.BaseWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.ui.widget.dialog.CustomDialog;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.prefs.PrefsStore;
import com.uc.base.system.SystemTime;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowOpCallback;
import com.uc.videoflow.business.newuserguide.interest.InterestData;
import com.uc.videoflow.business.newuserguide.interest.InterestItem;
import com.uc.videoflow.business.newuserguide.interest.InterestLoadingView;
import com.uc.videoflow.business.newuserguide.interest.InterestTag;
import com.uc.videoflow.business.newuserguide.interest.InterestView;
import com.uc.videoflow.business.notification.ArouseNotifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新用户引导相关的业务。
 */
public final class InterestGuide extends BaseController implements UiListener, EventListener {
    /**
     * 新用户引导的VIEW。
     */
    private NewUserGuideWindow guideView;

    /**
     * 兴趣点选取界面。
     */
    private RecommendDialog selectionDialog;

    /**
     * 以":"连接列表中的字符串并保存；列表为空时保存空字符串。
     */
    static void saveListValue(String key, List values) {
        // Joins e.g. [a, b, c] into "a:b:c", with the separator only between items, so a single
        // item is stored as is; loadSavedTags splits such a value back on ":".
        if (values != null && values.size() > 0) {
            String joined = "";
            for (int i = 0; i < values.size(); i++) {
                joined = joined + (String) values.get(i);
                if (i != values.size() - 1) {
                    joined = joined + ":";
                }
            }
            PrefsStore.setStringValue(key, joined);
        } else {
            PrefsStore.setStringValue(key, "");
        }
    }

    /**
     * Foreground changes reach onEvent for the controller's whole life, but onEvent ignores them
     * while guideView is null.
     */
    public InterestGuide(ControllerEnvironment environment) {
        super(environment);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_FOREGROUND_CHANGED);
    }

    @Override
    public final void handleMessage(Message msg) {
        int eventId = msg.what;
        // Sent by DismissRunnable and by the no-selection branch of handleEvent; both lead to
        // onExit(false).
        if (eventId == MessageIds.MSG_EXIT_USER_GUIDE) { 
            onExit(false);
        }
    }

    @Override
    public final Object handleSyncMessage(Message msg) {
        Object result = null;
        int msgType = msg.what;
        // MSG_QUERY_USER_GUIDE is answered with false; any other message gets null.
        if (msgType == MessageIds.MSG_QUERY_USER_GUIDE) {
            result = Boolean.valueOf(false);
        }
        return result;
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        boolean result;
        // 4 and 1 are KeyEvent.KEYCODE_BACK and ACTION_UP: only the release of the back key is
        // reported as handled, and every other key or action returns false.
        if ((keyCode != 4) || (event.getAction() != 1)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 退出新用户引导，移除新用户引导界面。
     */
    @Override
    public final void onExit(boolean animated) {
        // Precondition: guideView is non-null, i.e. the check path built it and onExit has not run
        // since, because its fields are read below without a null check.
        windowManager.removeWindow(this.guideView);

        // 资源清理
        NewUserGuideWindow guideWindow = this.guideView;
        NewUserGuideVideoLayout videoLayout = guideWindow.videoLayout;
        if (videoLayout.videoView != null) {
            // Playback stops before the child views are detached; clearing guideView afterwards
            // also turns off onEvent's foreground handling.
            videoLayout.videoView.stopPlayback();
        }
        guideWindow.removeAllViews();
        this.guideView = null;

        // Refreshes whichever window is on top once the guide window is gone.
        windowManager.getCurrentWindow().refresh();
        // The flag and the EVENT_USER_GUIDE_FINISHED broadcast happen on every exit, whether or
        // not anything was picked; the animated argument is not read.
        PrefsStore.setBoolean("5BE810153578D9D1FB886917C0CD4218", true);
        EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.EVENT_USER_GUIDE_FINISHED, "1"));
    }

    @Override
    public final boolean handleEvent(int id, EventMessage args, EventMessage resultMessage) {
        boolean result = false;
        switch (id) {
            // Events 366 and 374 both end the guide at once through onExit(true) and report the
            // event as handled.
            case 366:
                onExit(true);
                result = true;
                break;
            case 374:
                onExit(true);
                result = true;
                break;
            case 383:
                // Event 383 closes the selection dialog, if one was shown, then collects every
                // item of the shared InterestData whose checked flag is false.
                if (selectionDialog != null) {
                    selectionDialog.dismiss();
                }
                InterestData holder = InterestData.Holder.getInstance();
                List itemsNeedToUnfollow = null;
                // The list stays null when InterestData has no items and is empty when all items
                // are checked; both cases take the immediate-exit branch.
                if ((holder.items != null) && (holder.items.size() > 0)) {
                    itemsNeedToUnfollow = new ArrayList();
                    List interestItems = holder.items;
                    for (Iterator iterator = interestItems.iterator(); iterator.hasNext(); ) {
                        InterestItem interestItem = (InterestItem) iterator.next();
                        if (!interestItem.checked) {
                            itemsNeedToUnfollow.add(interestItem);
                        }
                    }
                }
                if ((itemsNeedToUnfollow != null) && (itemsNeedToUnfollow.size() > 0)) {
                    CustomDialog dialog = new CustomDialog(mContext);
                    InterestLoadingView loadingView = new InterestLoadingView(mContext);
                    // Color 0 is fully transparent, so only the InterestLoadingView shows.
                    // InterestKeyListener consumes every key, so the back key cannot close this
                    // dialog while the steps run.
                    dialog.backgroundDrawable = new ColorDrawable(0);
                    dialog.getContentLayout().addContent(loadingView);
                    dialog.setOnKeyListener(new InterestKeyListener(this));
                    dialog.show();

                    // After 1000 ms GenerateFinishRunnable shows the generated-page hint and posts
                    // DismissRunnable 1000 ms later, so the guide ends about 2 s from here without
                    // waiting for the channel load or the uploads.
                    TaskScheduler.postDelayed(2, new GenerateFinishRunnable(this, loadingView, dialog), 1000L);
                    // SubscribeListCallback reorders the loaded channels using the same collected
                    // items.
                    ChannelManager.getInstance().loadChannels(true, new SubscribeListCallback(this, itemsNeedToUnfollow));
                    // The same list goes in as both arguments; only the selected tags inside these
                    // items are uploaded.
                    uploadSelectedTags(itemsNeedToUnfollow, itemsNeedToUnfollow);
                } else {
                    // nothing picked: the guide ends at once (otherwise once the page is generated)
                    mDispatcher.sendMessage(MessageIds.MSG_EXIT_USER_GUIDE, 0L);
                }

                // Runs on both branches, with null or with the collected list, after the exit path
                // has already been chosen.
                reportSelectedInterests(itemsNeedToUnfollow);

                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reports one stat: 1 or 0 depending on whether InterestData has a selected item, plus a
     * comma-separated text of each passed item's title followed by its selected tag names. E.g.
     * item A with tag x selected and y not, then item B, gives "A,x,B," and substring cuts the
     * last comma to "A,x,B". A null or empty list reports an empty string.
     */
    private static void reportSelectedInterests(final List unselectedInterestList) {
        boolean exclusiveInterest = InterestData.Holder.getInstance().hasSelectedItem();
        int followlogoStatus;
        if (exclusiveInterest) {
            followlogoStatus = 1;
        } else {
            followlogoStatus = 0;
        }
        if (unselectedInterestList != null && unselectedInterestList.size() > 0) {
            String interestItemText = "";
            for (Iterator iterator = unselectedInterestList.iterator(); iterator.hasNext(); ) {
                InterestItem interestItem = (InterestItem) iterator.next();
                interestItemText = interestItemText + interestItem.title;
                interestItemText = interestItemText + ",";
                List tagList = interestItem.tags;
                if (tagList != null && tagList.size() > 0) {
                    for (Iterator iterator1 = tagList.iterator(); iterator1.hasNext(); ) {
                        InterestTag tagItem = (InterestTag) iterator1.next();
                        if (tagItem.selected) {
                            interestItemText = interestItemText + tagItem.name;
                            interestItemText = interestItemText + ",";
                        }
                    }
                }
            }
            interestItemText = interestItemText.substring(0, interestItemText.length() - 1);
            VideoFlowStat.getInstance().reportFavDone(followlogoStatus, interestItemText);
        } else {
            VideoFlowStat.getInstance().reportFavDone(followlogoStatus, "");
        }
    }

    /**
     * Splits the selected tags of the given items into two lists: tags with isWeMedia become
     * FollowItem entries for a follow request, the others stay plain names. The names list goes to
     * both the tags request and the video tags request. ArouseNotifier receives both lists plus
     * interests before any upload starts.
     */
    private void uploadSelectedTags(List items, List interests) {
        ArrayList followItems = new ArrayList();
        ArrayList tagNames = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            List tags = ((InterestItem) iterator.next()).tags;
            if ((tags != null) && (tags.size() > 0)) {
                Iterator tagIterator = tags.iterator();
                while (tagIterator.hasNext()) {
                    InterestTag tag = (InterestTag) tagIterator.next();
                    if (tag.selected) {
                        if (tag.isWeMedia) {
                            followItems.add(new FollowItem(0, tag.name, true));
                        } else {
                            tagNames.add(tag.name);
                        }
                    }
                }
            }
        }
        ArouseNotifier.Holder.INSTANCE.collectNames(tagNames, followItems, interests);
        uploadInterestItems(followItems);
        uploadInterestNames(tagNames);
        uploadInterestIds(tagNames);
    }

    /**
     * The list must be non-null; an empty one sends nothing. One FollowRequest carries all items,
     * and FollowOpCallback passes the result on to SaveInterestCallback.
     */
    private void uploadInterestItems(final List followItems) {
        if (followItems.size() > 0) {
            FollowManager followManager = FollowManager.Singleton.INSTANCE;
            SaveInterestCallback saveCallback = new SaveInterestCallback(this, followItems);
            if (followItems.size() > 0) {
                FollowOpCallback resultCallback = new FollowOpCallback(followManager, saveCallback);
                FollowRequest request = new FollowRequest(followItems, UrlHelper.createContext(null), resultCallback);
                ChatSection.getInstance().submit(request);
            }
        }
    }

    /**
     * Sends the names as one TagsRequest with overwrite set to true. SaveSubscriptionCallback
     * keeps the list in PrefsStore on failure and clears it on success.
     */
    private void uploadInterestNames(final List subscriptions) {
        if ((subscriptions != null) && (subscriptions.size() > 0)) {
            FollowManager followManager = FollowManager.Singleton.INSTANCE;
            SaveSubscriptionCallback saveCallback = new SaveSubscriptionCallback(this, subscriptions);
            if ((subscriptions != null) && (subscriptions.size() > 0)) {
                ChatSection chatSection = ChatSection.getInstance();
                FollowOpCallback resultCallback = new FollowOpCallback(followManager, saveCallback);
                TagsRequest request = new TagsRequest(resultCallback);
                request.tags = subscriptions;
                request.overwrite = true;
                chatSection.submit(request);
            }
        }
    }

    /**
     * ResultListener stores this list on success and clears its key on error.
     */
    private void uploadInterestIds(final List followedItems) {
        if ((followedItems != null) && (followedItems.size() > 0)) {
            ChatSection.getInstance().submit(new VideoTagsRequest(followedItems, new ResultListener(this, followedItems)));
        }
    }

    /**
     * Reads back the list that SaveSubscriptionCallback stored through saveListValue, e.g. "a:b"
     * gives [a, b]; an empty value gives null, never an empty list.
     */
    private static List loadSavedTags() {
        String substring = PrefsStore.getStringValue("0AA44D4649CAAD75E22B5C2224380A1B");
        if (StringUtils.isNotEmpty(substring)) {
            String[] tagArray = substring.split(":");
            if ((tagArray != null) && (tagArray.length > 0)) {
                ArrayList tagList = new ArrayList();
                for (String tag : tagArray) {
                    tagList.add(tag);
                }
                return tagList;
            }
        }
        return null;
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_FOREGROUND_CHANGED) {
            // Foreground changes only matter while the guide window exists and the event carries a
            // Boolean.
            if ((this.guideView != null) && (event.data instanceof Boolean)) {
                NewUserGuideWindow guideWindow = this.guideView;
                boolean foreground = (Boolean) event.data;
                NewUserGuideVideoLayout videoLayout = guideWindow.videoLayout;
                if (videoLayout.videoView != null) {
                    if (foreground) {
                        // Back in the foreground: the time on the current card is measured again
                        // from now, and playback resumes from the saved position.
                        videoLayout.lastSwitchTime = System.currentTimeMillis();
                        videoLayout.videoView.seekTo(videoLayout.playPosition);
                        videoLayout.videoView.start();
                    } else {
                        videoLayout.playPosition = videoLayout.videoView.getCurrentPosition();
                        // A position at or past the duration goes back to 0, so the next resume
                        // starts from the beginning.
                        if (videoLayout.playPosition >= videoLayout.mDuration) {
                            videoLayout.playPosition = 0;
                        }
                        videoLayout.videoView.pause();
                        VideoFlowStat stat = VideoFlowStat.getInstance();
                        String cardIndex = String.valueOf(videoLayout.currentPage);
                        // Reports the milliseconds spent on the current card since the last switch
                        // or resume, with the fixed value "3".
                        long timeStamp = System.currentTimeMillis() - videoLayout.lastSwitchTime;
                        stat.reportUserGuideCard(cardIndex, timeStamp, "3");
                    }
                }
            }
        } else if (event.id == FrameworkConstants.EVENT_USER_GUIDE_CHECK) {
            // When notifications are disabled the guide is not shown; instead the lists stored
            // after failed uploads are sent again.
            boolean notificationEnabled = SystemUtil.isNotificationEnabled(mContext);
            if (!notificationEnabled) {
                String interestItemStringList = PrefsStore.getStringValue("3B10E8093BF71894005741F7F7A1C8FB");
                if (StringUtils.isNotEmpty(interestItemStringList)) {
                    String[] interestItems = interestItemStringList.split(":");
                    if ((interestItems != null) && (interestItems.length > 0)) {
                        ArrayList interestItemList = new ArrayList();
                        for (String interestItem : interestItems) {
                            // Each saved name becomes FollowItem(0, name, true), the same form
                            // that uploadSelectedTags builds for selected tags with isWeMedia.
                            interestItemList.add(new FollowItem(0, interestItem, true));
                        }
                        uploadInterestItems(interestItemList);
                    }
                }
                List tags = loadSavedTags();
                if ((tags != null) && (tags.size() > 0)) {
                    uploadInterestNames(tags);
                }
                List globalIds = loadSavedTags();
                if ((globalIds != null) && (globalIds.size() > 0)) {
                    uploadInterestIds(globalIds);
                }
            } else {
                // The reset runs before InterestView is created, so the new view is built after
                // it.
                InterestData.Holder.getInstance().resetSelection();

                // The guide's state (its intro layout) while the interests are picked; onExit lets it
                // go. The main window's tab guide shows the next time the main window comes to the
                // front, within 600 s of this time.
                this.guideView = new NewUserGuideWindow(mContext);
                PrefsStore.setLong("4F947CAD1E9150A21911CEB0BEB8FC13", SystemTime.now());
                // The dialog is built with ContextHolder.mContext, not the controller's mContext.
                // Touches outside it and, through PermissionKeyListener, every key press are kept
                // from cancelling it.
                this.selectionDialog = new RecommendDialog(ContextHolder.mContext, (byte) 0);
                InterestView interestView = new InterestView(ContextHolder.mContext, this);
                LinearLayout.LayoutParams interestParam = new LinearLayout.LayoutParams(-1, -2);
                this.selectionDialog.addBodyView(interestView, interestParam);
                this.selectionDialog.setCanceledOnTouchOutside(false);

                this.selectionDialog.setOnKeyListener(new PermissionKeyListener(this));
                this.selectionDialog.show();
            }
        }
    }
}
