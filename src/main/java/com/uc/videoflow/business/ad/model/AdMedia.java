/*
 * JSON model for a creative's media: image URLs, animation, display settings and the click target.
 * The loader, dispatcher and impression task check the image and click URLs with
 * StringUtils.isNetworkUrl before using them. data carries no JsonField annotation, unlike the
 * other fields.
 */
package com.uc.videoflow.business.ad.model;

import com.uc.base.util.json.JsonField;

public final class AdMedia {

    // 广告类型
    @JsonField(value = "creative_type")
    public String creativeType;

    // 动图
    @JsonField(value = "dynamic_img_url")
    public String dynamicImgUrl;

    // 静图
    @JsonField(value = "static_img_url")
    public String staticImgUrl;

    // 动画
    @JsonField(value = "animation")
    public String animation;

    // 展示类型
    @JsonField(value = "display_type")
    public String displayType;

    // 展示时长
    @JsonField(value = "display_time")
    public String displayTime;

    // 点击跳转链接
    @JsonField(value = "click_url")
    public String clickUrl;

    // 实际的内容
    public Object data;

    /**
     * Builds JSON-shaped text with every field quoted and null replaced by an empty string. Values
     * are appended as they are, without escaping.
     */
    @Override
    public final String toString() {
        StringBuilder settingsJson = new StringBuilder()
                .append("{")
                .append("\"creative_type\":")
                .append("\"").append(creativeType == null ? "" : creativeType).append("\",")
                .append("\"dynamic_img_url\":")
                .append("\"").append(dynamicImgUrl == null ? "" : dynamicImgUrl).append("\",")
                .append("\"static_img_url\":")
                .append("\"").append(staticImgUrl == null ? "" : staticImgUrl).append("\",")
                .append("\"animation\":")
                .append("\"").append(animation == null ? "" : animation).append("\",")
                .append("\"display_type\":")
                .append("\"").append(displayType == null ? "" : displayType).append("\",")
                .append("\"display_time\":")
                .append("\"").append(displayTime == null ? "" : displayTime).append("\",")
                .append("\"click_url\":")
                .append("\"").append(clickUrl == null ? "" : clickUrl).append("\"}");
        // data follows on its own line through string concatenation, which prints "null" when it
        // is unset.
        return "AFPMedia@" + hashCode() + "\n "
                + settingsJson.toString() + "\n" + "data: " + data;
    }
}
