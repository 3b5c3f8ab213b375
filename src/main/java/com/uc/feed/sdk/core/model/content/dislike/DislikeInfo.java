/*
 * A plain holder for an ad's read id, token, sign, extra, source, and first and second reason ids
 * and texts.
 */
package com.uc.feed.sdk.core.model.content.dislike;

/**
 * Values an ad card carries for dislike reports.
 */
public class DislikeInfo {
    public String readId;
    public String adToken;
    public String adSign;
    public String adExtra;
    public String sourceId;
    public String sourceName;
    public String firstReasonId;
    public String firstReasonText;
    public String secondReasonId;
    public String secondReasonText;

    public DislikeInfo() {
    }
}
