/*
 * Per-type receiver that FeedbackManager hands the ad, its result code and the report info.
 */
package com.uc.videoflow.business.ad.feedback;

import com.uc.videoflow.business.ad.content.AdModel;

public interface FeedbackCallback {
    public void onFeedback(AdModel adModel, int result, ReportInfo info);
}
