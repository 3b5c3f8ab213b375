package com.uc.videoflow.business.wemedia.subscription.rank.model;

/**
 * Stands for a rank list still loading.
 */
public class PlaceholderData {
}
