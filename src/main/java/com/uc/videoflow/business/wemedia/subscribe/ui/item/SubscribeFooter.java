package com.uc.videoflow.business.wemedia.subscribe.ui.item;

import com.uc.videoflow.business.wemedia.card.model.CardItem;

/**
 * Ends a group of recommended accounts.
 */
public class SubscribeFooter extends CardItem {
}
