/*
 * Dislike action that uses the ad dislike info of a ContentItem card. showDislike shows the plain
 * DislikePopup when that info lacks reason or read ids, and otherwise a PopupController with five
 * reason options. A chosen reason comes back as event 338 and goes through onDislikeSelected,
 * which runs the base removal and then sends a DislikeRequest; the plain popup's close click sends
 * one through appendDislikeTrack instead. fillDislikeParams adds device, item and ad fields to
 * each request and posts it to the host taken from the infoflow_ad_dislike_url parameter.
 */
package com.uc.videoflow.channel.action.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.param.UcParamService;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.model.content.DislikeParam;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.feed.sdk.core.model.content.dislike.DislikeInfo;
import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.feed.sdk.core.net.request.DislikeRequest;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.popup.DislikePopup;

import java.util.ArrayList;
import java.util.List;

public final class DislikeCardAction extends CardAction {
    /**
     * Built on the first showDislike call that has usable info, then kept; event 101 refreshes it.
     */
    private PopupController dislikeDialog;
    /**
     * Plain popup for cards without usable dislike info; DislikeCloseClickListener reads it.
     */
    DislikePopup popupWindow;

    public DislikeCardAction(CardConfig config) {
        super(config);
    }

    @Override
    public final void showDislike() {
        DislikeInfo cardInfo = getCardInfo(itemData.item);
        // getCardInfo never returns null. So the plain popup is chosen when the first reason,
        // second reason and source ids are all empty, or when the read id is empty.
        if (cardInfo == null || (TextUtils.isEmpty(cardInfo.firstReasonId) && TextUtils.isEmpty(cardInfo.secondReasonId) && TextUtils.isEmpty(cardInfo.sourceId)) || TextUtils.isEmpty(cardInfo.readId)) {
            Rect anchorRect = this.anchorRect;
            FeedItem itemData = this.itemData.item;
            View anchorView = this.anchorView;

            // Show classic popup window if the card carries no usable dislike info
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow = new DislikePopup(this.mContext);
                popupWindow.setOnDislikeClickListener(new DislikeCloseClickListener(this, anchorView, itemData));
                popupWindow.show(anchorRect);
            }
        } else {
            // Once the dialog exists, later calls in this branch show nothing new.
            if (this.dislikeDialog == null) {
                Context context = this.mContext;
                View anchorView = this.anchorView;
                DislikeInfo dialogInfo = getCardInfo(this.itemData.item);
                List list = new ArrayList();

                String value = dialogInfo.firstReasonId;
                String wh = dialogInfo.firstReasonText;
                // Each option is a DislikeParam of type 2 with codes 50 to 54, in this order:
                // first reason, second reason, source, read, and a fixed "1" option labelled with
                // the too-much string. The source label is a prefix string followed by the source
                // name.
                list.add(new DislikeParam(2, 50, value, wh));
                value = dialogInfo.secondReasonId;
                wh = dialogInfo.secondReasonText;
                list.add(new DislikeParam(2, 51, value, wh));

                value = dialogInfo.sourceId;
                wh = ThemeUtil.getStringById(R.string.infoflow_no_interest_source)
                        + dialogInfo.sourceName;
                list.add(new DislikeParam(2, 52, value, wh));
                value = dialogInfo.readId;
                wh = ThemeUtil.getStringById(R.string.infoflow_no_interest_read);
                list.add(new DislikeParam(2, 53, value, wh));

                value = ThemeUtil.getStringById(R.string.infoflow_no_interest_too_much);
                list.add(new DislikeParam(2, 54, "1", value));
                this.dislikeDialog = new PopupController(context, this, anchorView, list);
                this.dislikeDialog.show(this.anchorView, this.itemData.item, true, this.position);
            }
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage args, EventMessage result) {
        boolean handled = false;
        switch (id) {
        case 338:
            onDislikeSelected((List) args.get(EventKeys.KEY_DISLIKE_PARAMS));
            handled = true;
            break;
        case 101:
            if (this.dislikeDialog != null) {
                this.dislikeDialog.onRefresh();
            }
            handled = true;
            break;
        }
        return handled || parentHandler.handleEvent(id, args, result);
    }

    private static DislikeInfo getCardInfo(FeedItem itemCard) {
        // Only a ContentItem with ad dislike info yields its own dislike info. Any other item gets
        // a new DislikeInfo.
        return itemCard instanceof ContentItem && ((ContentItem) itemCard).getAdContent().adData != null
                && ((ContentItem) itemCard).getAdContent().adData.dislikeInfo != null
                ? ((ContentItem) itemCard).getAdContent().adData.dislikeInfo : new DislikeInfo();
    }

    @Override
    protected final void onDislikeSelected(List list) {
        super.onDislikeSelected(list);
        fillDislikeParams(itemData.item, list);
    }

    /**
     * Sends a request with only code 53 and the card's read id, plus the common fields; the plain
     * popup's close click uses it.
     */
    protected final void appendDislikeTrack() {
        List list = new ArrayList();
        list.add(new DislikeParam(53, getCardInfo(this.itemData.item).readId));
        fillDislikeParams(this.itemData.item, list);
    }

    /**
     * Appends to the caller's list, in order, the stored UBIUtdId value (57), the item id (58) and
     * the stored UBIMiImei value (59). It then adds the ad token (55), sign (56) and extra (61)
     * only when non-empty, and sends the list as one DislikeRequest. For example, a card with only
     * an ad token grows the list by four entries. A null item sends nothing.
     */
    private static void fillDislikeParams(FeedItem itemCard, List list) {
        if (itemCard != null) {
            DislikeInfo dislikeInfo = getCardInfo(itemCard);
            // PrefsStore is initialised before each read.
            PrefsStore.init();
            String value = PrefsStore.getStringValue("UBIUtdId");
            list.add(new DislikeParam(57, value));
            value = itemCard.getId();
            list.add(new DislikeParam(58, value));
            PrefsStore.init();
            value = PrefsStore.getStringValue("UBIMiImei");
            list.add(new DislikeParam(59, value));
            if (!TextUtils.isEmpty(dislikeInfo.adToken)) {
                value = dislikeInfo.adToken;
                list.add(new DislikeParam(55, value));
            }
            if (!TextUtils.isEmpty(dislikeInfo.adSign)) {
                value = dislikeInfo.adSign;
                list.add(new DislikeParam(56, value));
            }
            if (!TextUtils.isEmpty(dislikeInfo.adExtra)) {
                value = dislikeInfo.adExtra;
                list.add(new DislikeParam(61, value));
            }

            String host = UcParamService.getInstance().get("infoflow_ad_dislike_url");
            DislikeRequest request = new DislikeRequest();
            request.params = list;
            request.mHost = host;

            RequestManager.getInstance().send(request);
        }
    }
}
