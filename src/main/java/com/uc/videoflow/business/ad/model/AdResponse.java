/*
 * Top-level JSON response with a status string and the ad list of AdContainer entries.
 * AdLoadCallback serializes it to the persisted file and AdLoader.fetch parses it back from there.
 */
package com.uc.videoflow.business.ad.model;

import com.uc.base.util.json.JsonField;
import com.uc.videoflow.business.ad.model2.AdBase;

import java.util.List;

public class AdResponse extends AdBase {

    // 状态码
    @JsonField(value = "status")
    public String status;

    // 广告列表
    @JsonField(value = "ad",
            itemType = AdContainer.class)
    public List ads;

    @Override
    public String toString() {
        return "AFPResponse@" + hashCode() + ", " + ads;
    }
}
