/*
 * Reacts to a tap in a card's action panel. The ContentInfo tag on the tapped view picks the
 * action by its title. Three titles open the host's share dialog for different platforms, "favo"
 * toggles the favorite through the play manager's dispatcher, and "download" sends the video info,
 * either directly or after a traffic warning dialog. "dislike" builds and shows a dislike popup
 * through the host's presenter. Each action except download reports a card-click stat with its own
 * code and the item's channel id. Whatever the tag, the handler ends by sending action 204 to the
 * window manager.
 */
package com.uc.videoflow.channel.action;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.dialog.VideoDialog;
import com.uc.infoflow.sdk.core.model.item.AdItem;
import com.uc.infoflow.sdk.core.model.item.AlbumItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.model.article.TopicItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.channel.action.dislike.CardAction;
import com.uc.videoflow.channel.action.dislike.ChannelPopupHandler;
import com.uc.videoflow.channel.action.dislike.PopupParams;
import com.uc.videoflow.channel.widget.item.ChannelItem;
import com.uc.videoflow.channel.widget.card.CardData;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher;

import java.util.HashMap;
import java.util.List;

final class ShareClickListener implements ViewClickDispatcher.ShareItemListener {
    
    final InfoFlowEventHandler host;
    /**
     * Passed unchanged to the host's share dialog.
     */
    final String shareId;
    final ChannelItem item;
    /**
     * The anchor rect, anchor view and position are used only by the dislike popup.
     */
    final Rect anchorRect;
    final View anchorView;
    final int position;

    ShareClickListener(InfoFlowEventHandler infoFlowEventHandler, String shareId, ChannelItem channelItem, Rect rect, View view, int position) {
        this.host = infoFlowEventHandler;
        this.shareId = shareId;
        this.item = channelItem;
        this.anchorRect = rect;
        this.anchorView = view;
        this.position = position;
    }

    @Override // com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher.ShareItemListener
    public final void onShareItemClick(View view) {
        // A view with no ContentInfo tag skips every action but still reaches the final
        // sendAction.
        if (view.getTag() != null && (view.getTag() instanceof ContentInfo)) {
            ContentInfo contentInfo = (ContentInfo) view.getTag();
            // The last argument names the share platform. The stat codes are 6, 7 and 8 for the
            // three share titles in order.
            if ("wechat_share".equals(contentInfo.title)) {
                InfoFlowEventHandler.showShareDialog(this.host, this.shareId, this.item.title, this.item.url, "WechatFriends");
                VideoFlowStat.getInstance();
                VideoFlowStat.reportCardClick(6, this.item.channelId);
            } else if ("wechatlines_share".equals(contentInfo.title)) {
                InfoFlowEventHandler.showShareDialog(this.host, this.shareId, this.item.title, this.item.url, "WechatTimeline");
                VideoFlowStat.getInstance();
                VideoFlowStat.reportCardClick(7, this.item.channelId);
            } else if ("more".equals(contentInfo.title)) {
                InfoFlowEventHandler.showShareDialog(this.host, this.shareId, this.item.title, this.item.url, "more_share_platform");
                VideoFlowStat.getInstance();
                VideoFlowStat.reportCardClick(8, this.item.channelId);
            } else if ("favo".equals(contentInfo.title)) {
                ChannelItem channelItem = this.item;
                VideoPlayManager playManager = VideoPlayManager.getInstance();
                // Only ContentItem articles are toggled, but the favorite stat is reported for
                // every item type.
                if (channelItem.article instanceof ContentItem) {
                    // Toggles the favorite state: add only when the item is currently not a favorite
                    boolean addFavorite = false;
                    Message query = Message.obtain();
                    query.what = MessageIds.IS_FAVORITE;
                    query.obj = channelItem.article.getId();
                    // The synchronous answer decides the direction. For example, true (already a
                    // favorite) gives REMOVE_FAVORITE, and false gives ADD_FAVORITE. Any
                    // non-Boolean answer leaves addFavorite false, so the message sent is
                    // REMOVE_FAVORITE.
                    Object result = playManager.dispatcher.sendMessageSync(query);
                    if (result instanceof Boolean) {
                        addFavorite = !((Boolean) result).booleanValue();
                    }
                    Message update = Message.obtain();
                    HashMap hashMap = new HashMap();
                    hashMap.put("article", ((ContentItem) channelItem.article).getArticle());
                    hashMap.put("callback", null);
                    update.obj = hashMap;
                    update.what = addFavorite ? MessageIds.ADD_FAVORITE : MessageIds.REMOVE_FAVORITE;
                    playManager.dispatcher.sendMessage(update, 0L);
                }
                VideoFlowStat.getInstance();
                VideoFlowStat.reportCardClick(3, this.item.channelId);
            } else if ("download".equals(contentInfo.title)) {
                // When an auto source switch is possible, the user must confirm first. Otherwise
                // the video info goes out at once.
                if (FreeFlowHelper.canAutoSwitchSource()) {
                    InfoFlowEventHandler infoFlowEventHandler = this.host;
                    ChannelItem channelItem2 = this.item;
                    VideoDialog videoDialog = new VideoDialog(infoFlowEventHandler.mContext);
                    // DownloadCancelListener treats the left button as cancel and the right button
                    // as continue.
                    videoDialog.addButtonRow(infoFlowEventHandler.mContext.getString(R.string.button_cancel), infoFlowEventHandler.mContext.getString(R.string.button_keep_download));
                    videoDialog.setContent(infoFlowEventHandler.mContext.getString(R.string.download_will_cost_traffic));
                    videoDialog.clickListener = new DownloadCancelListener(infoFlowEventHandler, channelItem2);
                    videoDialog.show();
                } else {
                    InfoFlowEventHandler.sendVideoInfo(this.host, this.item);
                }
            } else if ("dislike".equals(contentInfo.title)) {
                // Everything is put into one message so that CardData.fromMessage and the config
                // reads below share a single source. The message is recycled only after the popup
                // has been shown.
                EventMessage message = EventMessage.obtain();
                message.put(EventKeys.ITEM_DATA, this.item.article);
                message.put(EventKeys.CHANNEL_ID, this.item.channelId);
                message.put(EventKeys.ANCHOR_RECT, this.anchorRect);
                message.put(EventKeys.ANCHOR_VIEW, this.anchorView);
                message.put(EventKeys.POSITION, this.position);
                PopupParams popupParams = this.host.mPresenter;
                CardData cardItem = CardData.fromMessage(message);
                // The item kind picks popupType and mType. TopicItem uses 1 and 1, AlbumItem.Entry
                // uses 3 and 1, AdItem uses 2 and 1, and a ContentItem of item type 8 uses 4 and
                // 2. Anything else uses popupType 0, with mType 1 when it has no item list and 0
                // when it has one.
                CardAction.CardConfig config = new CardAction.CardConfig(popupParams.mContext);
                config.anchorRect = (Rect) message.get(EventKeys.ANCHOR_RECT);
                config.parentHandler = popupParams.dispatcher;
                config.itemData = cardItem;
                // In the first three branches each call showDislike themselves. The last two
                // branches share the call after the inner if.
                if (cardItem.item instanceof TopicItem) {
                    config.dataList = (List) message.get(EventKeys.DATA_LIST);
                    config.dislikeReasons = (List) message.get(EventKeys.DISLIKE_REASONS);
                    config.popupType = 1;
                    config.mType = 1;
                    popupParams.callback = config.createCardAction();
                    popupParams.callback.showDislike();
                } else if (cardItem.item instanceof AlbumItem.Entry) {
                    config.dataList = (List) message.get(EventKeys.DATA_LIST);
                    config.dislikeReasons = (List) message.get(EventKeys.DISLIKE_REASONS);
                    config.popupType = 3;
                    config.mType = 1;
                    popupParams.callback = config.createCardAction();
                    popupParams.callback.showDislike();
                } else if (cardItem.item instanceof AdItem) {
                    config.anchorView = (View) message.get(EventKeys.ANCHOR_VIEW);
                    config.popupType = 2;
                    config.mType = 1;
                    popupParams.callback = config.createCardAction();
                    popupParams.callback.showDislike();
                } else {
                    if (cardItem.item instanceof ContentItem && ((ContentItem) cardItem.item).getDetail().itemType == 8) {
                        config.anchorView = (View) message.get(EventKeys.ANCHOR_VIEW);
                        config.popupType = 4;
                        // The position is parsed from its string form and falls back to 0. For
                        // example, a stored Integer 5 becomes "5" and then 5.
                        config.position = StringUtils.parseInt(message.get(EventKeys.POSITION, 0).toString(), 0);
                        config.mType = 2;
                        popupParams.callback = config.createCardAction();
                    } else {
                        config.anchorView = (View) message.get(EventKeys.ANCHOR_VIEW);
                        config.popupType = 0;
                        List itemList = ChannelPopupHandler.getItemList(cardItem.item);
                        // A null or empty item list gets the simpler popup with no position set.
                        if (itemList == null || itemList.isEmpty()) {
                            config.mType = 1;
                            popupParams.callback = config.createCardAction();
                        } else {
                            config.position = StringUtils.parseInt(message.get(EventKeys.POSITION, 0).toString(), 0);
                            config.mType = 0;
                            popupParams.callback = config.createCardAction();
                        }
                    }
                    popupParams.callback.showDislike();
                }
                message.recycle();
                VideoFlowStat.getInstance();
                VideoFlowStat.reportCardClick(5, this.item.channelId);
            }
        }
        // This runs for every tap, including unknown titles and views without a tag.
        this.host.mWindowManager.sendAction(204);
    }
}
