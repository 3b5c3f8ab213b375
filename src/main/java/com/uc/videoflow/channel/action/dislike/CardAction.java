/*
 * Base of the card dislike actions: CardConfig gathers the card, anchor and listener settings, and
 * createCardAction picks the concrete subclass, whose showDislike presents the popup. After a
 * choice, onDislikeSelected may ask the parent to refresh a nearly empty channel, then animates
 * the card out and cancels its download. animateOut ends in removeItem and onDeleted, which drop
 * the item from every cached feed and broadcast the deletion. They also pause flow drawing and the
 * text layout cache for 50 ms through RestoreStateRunnable, show a tip and notify the parent with
 * event 25.
 */
package com.uc.videoflow.channel.action.dislike;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.feed.sdk.core.model.content.BaseContentItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.store.ItemCache;
import com.uc.feed.sdk.core.store.ItemCacheHelper;
import com.uc.feed.sdk.core.store.ItemStore;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.action.AnimationUtil;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.card.CardData;
import com.uc.videoflow.channel.widget.card.text.TextLayoutHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 处理点击不感兴趣相关逻辑
 */
public abstract class CardAction implements EventListener {
    protected Context mContext;
    protected CardData itemData;
    /**
     * Dislike reasons; PopupAction picks its click handling by whether this is null.
     */
    protected List dislikeReasons;
    protected Rect anchorRect;
    protected int popupType;
    protected View anchorView;
    /**
     * Views that PopupAction animates out together when a reason is chosen.
     */
    protected List dataList;
    protected int position;
    /**
     * Receives refresh and deletion events and, in subclasses, the events they do not handle.
     */
    protected EventListener parentHandler;

    public CardAction(CardConfig config) {
        mContext = config.mContext;
        anchorRect = config.anchorRect;
        dataList = config.dataList;
        dislikeReasons = config.dislikeReasons;
        itemData = config.itemData;
        popupType = config.popupType;
        anchorView = config.anchorView;
        parentHandler = config.parentHandler;
        position = config.position;
    }

    public static final class CardConfig {
        Context mContext;
        public CardData itemData;
        public Rect anchorRect;
        public List dataList;
        public int mType;
        public int popupType;
        public View anchorView;
        public List dislikeReasons;
        public EventListener parentHandler;
        public int position;

        public CardConfig(Context context) {
            mContext = context;
        }

        /**
         * mType selects the action: 0 gives ChannelPopupHandler, 2 gives DislikeCardAction, and 1
         * or any other value gives PopupAction, so the result is never null.
         */
        public final CardAction createCardAction() {
            CardAction action = null;
            switch (mType) {
                case 1:
                    action = new PopupAction(this);
                    break;
                case 2:
                    action = new DislikeCardAction(this);
                    break;
                case 0:
                    action = new ChannelPopupHandler(this);
                    break;
                default:
                    action = new PopupAction(this);
                    break;
            }
            return action;
        }
    }

    /**
     * Without an anchor view the item is removed at once; otherwise removal waits for the end of a
     * 350 ms dismiss animation of the anchor.
     */
    protected final void animateOut(View anchor, String id) {
        if (anchor == null) {
            removeItem(id);
            return;
        }

        Animator a = AnimationUtil.createDismissAnimator(anchor, 350);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.addListener(new AnimEndListener(this, id));
        a.start();
    }

    protected final void removeItem(String id) {
        // An empty id removes nothing and shows no tip.
        if (!StringUtils.isEmpty(id)) {
            List<String> list = new ArrayList<>(1);
            list.add(id);
            onDeleted(id, list);
        }
    }

    /**
     * Removes only id from every ItemCache in the store's registry, while the dispatched delete
     * message carries the whole ids list. A null or empty list does nothing at all.
     */
    protected final void onDeleted(String id, List ids) {
        if (ids != null && ids.size() > 0) {
            Iterator iterator = ItemStore.getInstance().registry.entries.iterator();
            while (iterator != null && iterator.hasNext()) {
                ItemCache cache = (ItemCache) ((Map.Entry) iterator.next()).getValue();
                ItemCacheHelper.removeItem(cache, id);
            }

            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            Message message = Message.obtain();
            message.what = MessageDispatcher.MSG_DELETE_NEWS;
            message.obj = ids;
            dispatcher.handler.sendMessage(message);
            // Flow drawing and text layout caching are turned off here and turned back on by
            // RestoreStateRunnable 50 ms later on queue 2.
            DrawableUtils.setFlowEnabled(false);
            TextLayoutHolder.getInstance().useCache = false;
            TaskScheduler.postDelayed(2, new RestoreStateRunnable(this), 50);
            TipManager.getInstance().show(ThemeUtil.getStringById(R.string.infoflow_delete_tips), 0);
            parentHandler.handleEvent(25, null, null);
        }
    }

    /**
     * If the card belongs to a channel (id above 0) that has at most one item left, the parent
     * gets event 23 asking for an automatic refresh of that channel. Then a ContentItem card is
     * animated out and any download task for its download URL is removed. Other item types are
     * neither removed nor have their downloads cancelled.
     */
    protected void onDislikeSelected(List list) {
        if (itemData.channelId > 0 &&
                1 >= ItemStore.getInstance().countItems(itemData.channelId)) {
            EventMessage em = EventMessage.obtain();
            em.set(EventKeys.KEY_CHANNEL_ID, itemData.channelId);
            em.set(EventKeys.KEY_ENTER_OP, itemData.enterOp);
            em.set(EventKeys.KEY_NEED_REFRESH, true);
            em.set(EventKeys.KEY_AUTO_REFRESH, true);
            parentHandler.handleEvent(23, em, null);
            // em is recycled right after handleEvent returns, so the parent must not keep it.
            em.recycle();
        }

        if (itemData.item instanceof ContentItem) {
            animateOut(anchorView, itemData.item.getId());
            BaseContentItem content = (ContentItem) itemData.item;
            if (content != null && content.getDownloadInfo().url != null) {
                DownloadTask task = InfoFlowDownloader.getInstance().findTask(content.getDownloadInfo().url);
                if (task != null) {
                    InfoFlowDownloader.getInstance();
                    InfoFlowDownloader.removeTask(task.taskId);
                }
            }
        }
    }

    /**
     * Subclasses present their dislike UI here.
     */
    public abstract void showDislike();
}
