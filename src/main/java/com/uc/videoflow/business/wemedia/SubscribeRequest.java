/*
 * Event item carrying the source id in name and whether it was a follow or an unfollow, tagged
 * with the subscription kind.
 */
package com.uc.videoflow.business.wemedia;

import com.uc.videoflow.business.data.Item;

/**
 * 将订阅结果通知到客户端
 */
public final class SubscribeRequest extends Item {
    public boolean subscribe;

    public SubscribeRequest(String mediaId, boolean sub) {
        this.name = mediaId;
        this.subscribe = sub;
        this.index = Item.Kind.SUBSCRIPTION;
    }
}
