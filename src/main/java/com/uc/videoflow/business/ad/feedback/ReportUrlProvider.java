/*
 * Supplies the report URLs for an ad; ReportHandler requests each non-empty one in turn.
 */
package com.uc.videoflow.business.ad.feedback;

import com.uc.videoflow.business.ad.content.AdModel;

import java.util.List;

public interface ReportUrlProvider {
    List getReportUrls(AdModel ad);
}
