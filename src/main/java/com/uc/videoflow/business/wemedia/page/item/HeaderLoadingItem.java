package com.uc.videoflow.business.wemedia.page.item;

import com.uc.videoflow.business.wemedia.card.model.LoadingFooterCard;

/**
 * Ends the account's message list while older messages load.
 */
public class HeaderLoadingItem extends LoadingFooterCard {
}
