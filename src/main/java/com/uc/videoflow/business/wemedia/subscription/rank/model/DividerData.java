package com.uc.videoflow.business.wemedia.subscription.rank.model;

/**
 * A divider between rank groups.
 */
public class DividerData {
}
