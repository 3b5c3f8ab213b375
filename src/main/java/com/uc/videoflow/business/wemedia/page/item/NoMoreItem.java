package com.uc.videoflow.business.wemedia.page.item;

import com.uc.videoflow.business.wemedia.card.model.NoMoreFooterCard;

/**
 * Ends the account's message list when no older message is left.
 */
public class NoMoreItem extends NoMoreFooterCard {
}
