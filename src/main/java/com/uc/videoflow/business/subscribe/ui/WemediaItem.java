/*
 * Section header card, created with card type 8, wrapping the ArticleCounter that list clicks and
 * findSectionItem read.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;

public class WemediaItem extends ChatCard {
    public final ArticleCounter item;

    public WemediaItem(ArticleCounter subListItem) {
        super(8);
        item = subListItem;
    }
}
