/*
 * Turns feed data into ordered lists of card models. buildItems walks an article's items and
 * creates a card for each through createItem. It sets ChatTextCard margins from the neighbouring
 * cards and appends whatever ItemTypeMap.getDynamicItem supplies after each card. toItems is a
 * narrower pass that emits only header, section and spacer cards. buildFeedItems lays out
 * subscription groups: one header, then for each group a title, a divider, its sub items separated
 * by dividers, and a footer.
 */
package com.uc.videoflow.business.channel.titlebar;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.card.model.ActionCard;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ImageTextCard;
import com.uc.videoflow.business.wemedia.card.model.ListHeaderCard;
import com.uc.videoflow.business.wemedia.card.model.SectionCard;
import com.uc.videoflow.business.wemedia.card.model.SpacerCard;
import com.uc.videoflow.business.wemedia.card.model.SubscribeHeaderCard;
import com.uc.videoflow.business.wemedia.card.model.TextCard;
import com.uc.videoflow.business.wemedia.card.model.VideoCard;
import com.uc.videoflow.business.adapter.CardHelper;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.wemedia.model.FeedGroupData;
import com.uc.videoflow.business.wemedia.model.FeedItemData;
import com.uc.videoflow.business.wemedia.model.FeedSubItemData;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeDivider;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeFooter;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeItem;
import com.uc.videoflow.business.wemedia.subscribe.ui.item.SubscribeTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListItemBuilder {

    /**
     * Returns null when the article has no items. Only types -30001 and -30000 produce output, and
     * other types are skipped. Each -30001 item adds a ListHeaderCard before its SectionCard, so
     * two section items give two headers. If no item matches, the result is an empty list rather
     * than null.
     */
    public static List toItems(ArticleDataItem articleDataItem) {
        List items = articleDataItem.items;
        if (items == null || items.isEmpty()) {
            return null;
        }
        List itemList = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            FeedItemData feedItemData = (FeedItemData) iterator.next();
            ChatCard cardInfo;
            if (feedItemData.type == -30001) {
                itemList.add(new ListHeaderCard(articleDataItem.headerInfo));
                cardInfo = new SectionCard(feedItemData.title, feedItemData.imageUrl, feedItemData.desc);
                itemList.add(cardInfo);
            } else if (feedItemData.type == -30000) {
                itemList.add(new SpacerCard());
            }
        }
        return itemList;
    }

    /**
     * Returns null for a null or empty item list. When isPagePoint is true and at least one card
     * was built, a ListHeaderCard is put at index 0.
     */
    public static List buildItems(ArticleDataItem articleDataItem, boolean isPagePoint) {
        List items = articleDataItem.items;
        if (items == null || items.isEmpty()) {
            return null;
        }
        List list = new ArrayList();
        int size = items.size();
        int topMargin = 0;
        int bottomMargin = 0;
        for (int i = 0; i < size; i++) {
            FeedItemData feedItemData = (FeedItemData) items.get(i);
            if (feedItemData != null) {
                // These are copied onto the data first because createItem transfers listType and
                // extras from the data to the card.
                feedItemData.listType = articleDataItem.listType;
                feedItemData.extras = articleDataItem.extras;
                // Items whose card comes back null are skipped entirely, with no margins and no
                // extra card.
                ChatCard chatCard = createItem(feedItemData);
                if (chatCard != null) {
                    list.add(chatCard);
                    ChatCard nextchatCard = null;
                    if (i + 1 < size) {
                        FeedItemData nextFeedItemData = (FeedItemData) items.get(i + 1);
                        // The next card is built only so its class and viewType can be inspected.
                        // It is discarded here and rebuilt when that item becomes current. For the
                        // last item it stays null.
                        nextchatCard = createItem(nextFeedItemData);
                    }

                    ChatCard prechatCard = null;
                    // After the current card is added, the list ends with the current card at
                    // size-1 and the extra card that followed the previous card at size-2. So
                    // size-3 reaches the previous card. Example: [A, dividerA, B] has size 3, and
                    // index 0 is A.
                    if (list.size() >= 3) {
                        prechatCard = (ChatCard) list.get(list.size() - 3);
                    }

                    if (chatCard instanceof ChatTextCard) {
                        if ((prechatCard instanceof ChatTextCard)) {
                            // Consecutive ChatTextCards get a top margin of dipToPixel(2.5) when
                            // the previous card is also one.
                            topMargin = 2;
                            ((ChatTextCard) chatCard).topMargin = ThemeUtil.dipToPixel(topMargin + 0.5F);
                        }
                        if ((nextchatCard instanceof ChatTextCard)) {
                            bottomMargin = 2;
                            ((ChatTextCard) chatCard).bottomMargin = ThemeUtil.dipToPixel(bottomMargin + 0.5F);
                        }
                    }
                    // For the last item nextchatCard is null, so getDynamicItem returns null and
                    // nothing trails the final card.
                    ChatCard dynamicItem = ItemTypeMap.getDynamicItem(chatCard, nextchatCard);
                    if (dynamicItem != null) {
                        list.add(dynamicItem);
                    }
                }
            }
        }
        if ((!list.isEmpty()) && (isPagePoint)) {
            list.add(0, new ListHeaderCard(articleDataItem.headerInfo));
        }
        return list;
    }

    /**
     * Maps each type code to a card class. Unrecognised codes go to CardHelper.createCardInfo,
     * which gets title, subtitle, image, extracted title and description. A null input returns
     * null.
     */
    private static ChatCard createItem(FeedItemData feedItemData) {
        ChatCard chatCard = null;
        if (feedItemData != null) {
            switch (feedItemData.type) {
                case 0 :
                    chatCard = new TextCard(feedItemData.title, CardHelper.extractTitle(feedItemData), feedItemData.desc);
                    break;
                case 1 :
                    chatCard = new ChatTextCard(feedItemData.title, CardHelper.extractTitle(feedItemData), feedItemData.desc);
                    break;
                case 2 :
                    chatCard = new ImageTextCard(feedItemData.title, feedItemData.subtitle, CardHelper.extractTitle(feedItemData), feedItemData.desc);
                    break;
                case -30001 :
                    chatCard = new SectionCard(feedItemData.title, feedItemData.imageUrl, null);
                    break;
                case -30000 :
                    chatCard = new SpacerCard();
                    break;
                case 10000 :
                    chatCard = new ActionCard(feedItemData.imageUrl, null);
                    break;
                case 20000 :
                    chatCard = new VideoCard(CardHelper.extractTitle(feedItemData), null);
                    break;

                default :
                    chatCard = CardHelper.createCardInfo(feedItemData.title, feedItemData.subtitle, feedItemData.imageUrl, CardHelper.extractTitle(feedItemData), feedItemData.desc);
                    break;
            }
            // Copies list type, extras, id and the raw type code onto the card. This type field is
            // separate from the viewType that ItemTypeMap keys on.
            if (chatCard != null) {
                chatCard.listType = feedItemData.listType;
                chatCard.extras = feedItemData.extras;

                chatCard.itemId = feedItemData.itemId;
                chatCard.type = feedItemData.type;
            }
        }
        return chatCard;
    }

    /**
     * The header is always added, so the result is never null and holds at least one element even
     * when the source is null or getCode() is not positive. getCode() serves as the group count,
     * and invoke(m) returns group m.
     */
    public static List buildFeedItems(ItemSource subscribeGroups) {
        List list = new ArrayList();
        SubscribeHeaderCard headerCard = new SubscribeHeaderCard();
        list.add(headerCard);

        if ((subscribeGroups != null) && (subscribeGroups.getCode() > 0)) {
            int groupCount = subscribeGroups.getCode();
            for (int m = 0; m < groupCount; m++) {

                FeedGroupData groupData = (FeedGroupData) subscribeGroups.invoke(m);
                // Title and divider are added for every group. The footer follows only when the
                // group produced a non-empty sub item list.
                list.add(new SubscribeTitle(groupData));
                list.add(new SubscribeDivider(true));
                List subItems = groupData.subItems;
                if ((subItems != null) && (subItems.size() > 0)) {
                    List subItemList = buildSubItems(subItems);
                    if (subItemList != null && !subItemList.isEmpty()) {
                        list.addAll(subItemList);// 添加所有的subItem到其中
                        list.add(new SubscribeFooter());
                    }
                }
            }

        }

        return list;

    }

    // 每组的SubItem
    private static List buildSubItems(List subItemDataList) {
        // Returns null for a null or empty list, which makes the caller skip both the sub items
        // and the footer.
        if (subItemDataList == null || subItemDataList.isEmpty()) {
            return null;
        }
        List list = new ArrayList();
        int size = subItemDataList.size();
        for (int i = 0; i < size; i++) {
            FeedSubItemData feedSubItemData = (FeedSubItemData) subItemDataList.get(i);
            if (feedSubItemData != null) {
                list.add(new SubscribeItem(feedSubItemData));
                SubscribeItem nextSubscribeItem = null;
                if (i + 1 < size) {
                    // A whole SubscribeItem is built only to test whether another element follows.
                    // Dividers therefore go between items and never after the last one: three
                    // items give item, divider, item, divider, item.
                    nextSubscribeItem = new SubscribeItem((FeedSubItemData) subItemDataList.get(i + 1));
                }
                if (nextSubscribeItem != null) {
                    list.add(new SubscribeDivider(false));
                }
            }
        }
        return list;
    }

}
