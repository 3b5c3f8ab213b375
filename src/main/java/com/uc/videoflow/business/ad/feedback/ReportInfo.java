/*
 * Declares no methods; a task stores one as its listener, and feedback receivers are passed one.
 */
package com.uc.videoflow.business.ad.feedback;

public interface ReportInfo {
}
