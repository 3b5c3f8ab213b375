/*
 * Decides which extra card, if any, goes after a card, based on its view type and the view type of
 * the card that follows it. A single lazily created instance holds a table from packed type pairs
 * to item-type codes. getDynamicItem packs the two view types with KeyPacker.combine, looks up the
 * code and turns it into a card. The table holds just one pair, 3 followed by 3, which yields a
 * DividerCard with a computed width. Any pair not in the table gets a plain DividerCard.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.util.SparseArray;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.DividerCard;
import com.uc.videoflow.business.wemedia.card.model.FooterCard;

public final class ItemTypeMap {
    /**
     * Created on the first getDynamicItem call and reused afterwards.
     */
    static ItemTypeMap instance;
    /**
     * Raw SparseArray whose values are boxed Integers, so lookups are cast back to Integer.
     */
    SparseArray typeByKey = new SparseArray();// key,itemType

    ItemTypeMap() {
        // The only entry. combine(3,3) packs to 0x00030003.
        int key = KeyPacker.combine(3,3);
        typeByKey.put(key, 108);
    }

    public static final class KeyPacker {
        /**
         * Keeps the low 16 bits of the first type in the low half and the low 16 bits of the second
         * in the high half. For combine(3,3): lower = 3, higher = 3 << 16, key = 0x00030003.
         */
        public static int combine(int itemCard1Type, int itemCardType2) {
            int lower = 0xFFFF & itemCard1Type;
            int highter = 0xFFFF0000 & (itemCardType2 << 16);
            return lower | highter;
        }
    }

    static ChatCard getDynamicItem(ChatCard currentCard, ChatCard nextCard) {
        if (instance == null) {
            instance = new ItemTypeMap();
        }
        ItemTypeMap itemTypeMap = instance;// NONNULL

        ChatCard itemCard = null;
        // The instance is created before this check, so null input still builds the table but
        // returns no card.
        if ((currentCard == null) || (nextCard == null)) {
            return null;
        }

        // A current viewType of 3 and a next viewType of 3 give key 0x00030003, the only key in
        // the table.
        int key = KeyPacker.combine(currentCard.viewType, nextCard.viewType);
        // A missing key leaves -1, which reaches the default branch and yields a plain
        // DividerCard.
        int itemType = -1;
        if (itemTypeMap.typeByKey.get(key) != null) {
            itemType = (Integer) itemTypeMap.typeByKey.get(key);
        }
        switch (itemType) {
            case 100 : {// 不用添加
                itemCard = null;
            }
                break;
            case 107 : {
                itemCard = new FooterCard();
                break;
            }
            case 108: {
                DividerCard dividerCard = new DividerCard();
                // The divider width is the small-image dimension plus 30dp. For example, 100px
                // plus 30dp at density 2 (60px) gives a width of 160px.
                int dividerStartX = (int) ThemeUtil.getDimensionSize(com.uc.videoflow.R.dimen.wemedia_item_small_image_width);
                dividerStartX += (int) DisplayUtil.dpToPx(ContextHolder.mContext, 30.0F);
                dividerCard.width = dividerStartX;
                itemCard = dividerCard;
                break;
            }

            default : {
                itemCard = new DividerCard();
                break;
            }
        }
        return itemCard;
    }
}
