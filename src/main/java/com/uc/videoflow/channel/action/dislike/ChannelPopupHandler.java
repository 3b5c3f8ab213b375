/*
 * Handles the dislike popup of a channel card. showDislike builds one PopupController, passing
 * this handler as its dispatcher, and the options the user picks come back through onEvent as
 * event 338, which onDislikeSelected turns into a DislikeRequest sent through the ChatSection
 * singleton. Event 101 is forwarded to the controller's onRefresh, and every other event id goes
 * to parentHandler.
 */
package com.uc.videoflow.channel.action.dislike;

import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.item.ExtraItem;
import com.uc.feed.sdk.core.net.ChatSection;
import com.uc.feed.sdk.core.net.request.DislikeRequest;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.Collections;
import java.util.List;

/**
 * Processes the popup on Channel Page
 * 
 */
public final class ChannelPopupHandler extends CardAction {
    PopupController popupController;

    public ChannelPopupHandler(CardAction.CardConfig config) {
        super(config);
    }

    @Override
    public final void showDislike() {
        // The controller is built once, with the anchor view and option list of the item at that
        // moment; later calls reuse it and only pass the current anchor and item to show.
        if (popupController == null) {
            popupController = new PopupController(mContext, this, anchorView, getItemList(itemData.item));
        }
        popupController.show(anchorView, itemData.item, false, position);
    }

    /**
     * Process the list of item selected by user
     * 
     * @param items
     *            Selected items
     */
    @Override
    protected final void onDislikeSelected(List items) {
        super.onDislikeSelected(items);

        // Apps-exchange cards still get the base handling above but send no request.
        if (DrawableUtils.isAppsExchangeCard(itemData.item)) {
            return;
        }

        if (itemData.item == null) {
            return;
        }

        BaseItem contentItem = itemData.item;
        // Source type is 0 unless the item is an ExtraItem, whose extra type is used.
        int type = 0;
        if (contentItem instanceof ExtraItem) {
            ExtraItem extraContentItem = (ExtraItem) contentItem;
            type = extraContentItem.getExtra().type;
        }

        if (items == null || items.size() <= 0) {
            return;
        }

        String id = contentItem.getId();
        String extraInfo = contentItem.getExtraInfo();
        DislikeRequest request = new DislikeRequest();
        request.items = items;
        request.itemId = id;
        request.extraInfo = extraInfo == null ? "" : extraInfo;
        request.sourceType = type;

        ChatSection.getInstance().sendRequest(request);
    }

    @Override
    public final boolean onEvent(int id, EventMessage msg, EventMessage rst) {
        switch (id) {
        case 101:
            if (popupController != null) {
                popupController.onRefresh();
            }
            break;
        case 338:
            List items = (List) msg.get(EventKeys.KEY_DISLIKE_LIST);
            onDislikeSelected(items);
            break;
        default:
            // Unhandled ids return whatever the parent returns; the two handled ids always return
            // true.
            return parentHandler.onEvent(id, msg, rst);
        }
        return true;
    }

    public static List getItemList(BaseItem item) {
        if (!(item instanceof ContentItem)) {
            // Non-content items get an empty list, which makes PopupController.showPopup return
            // without showing anything.
            return Collections.emptyList();
        }

        ContentItem ci = (ContentItem) item;
        return ci.getDislikeInfo().items;
    }
}
