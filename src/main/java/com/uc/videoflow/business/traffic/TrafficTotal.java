/*
 * Received and sent byte totals, stored per day and summed by TrafficUtils.
 */
package com.uc.videoflow.business.traffic;

public final class TrafficTotal {
    long rxBytes;
    long txBytes;

}
