/*
 * JSON-mapped creative holding its id, media, validity window and the report URL lists that
 * AdTrackingRouter's providers return for each feedback type. The loader fills it in and assigns
 * its key, and the dispatcher reports on it.
 */
package com.uc.videoflow.business.ad.model;

import com.uc.base.util.json.JsonField;
import com.uc.videoflow.business.ad.dispatch.AdDispatcher;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.manager.AdListener;

import java.util.List;

/**
 * key, which the loader sets and the router checks, is inherited from AdModel rather than declared
 * here.
 */
public class AdCreative extends AdModel {

    // 创意ID
    @JsonField(value = "cid")
    public String campaignId;

    // 媒体信息
    @JsonField(value = "media")
    public AdMedia media;

    // 开始时间
    @JsonField(value = "start_time")
    public long startTime;

    // 结束时间
    @JsonField(value = "end_time")
    public long endTime;

    // 下载上报链接
    @JsonField(value = "download",
            itemType = String.class)
    public List downloadUrls;

    // 点击上报链接
    @JsonField(value = "click",
            itemType = String.class)
    public List clickUrls;

    // 事件上报链接模板
    @JsonField(value = "event")
    public String eventUrlTemplate;

    // 曝光上报链接
    @JsonField(value = "impression",
            itemType = String.class)
    public List impressionUrls;

    @Override
    public String toString() {
        return "AFPCreative@" + hashCode() + " mMedia: " + media;
    }

    /**
     * Each call returns a new AdDispatcher, so listeners hold no state shared between creatives.
     */
    @Override
    public final AdListener newListener() {
        return new AdDispatcher();
    }
}
