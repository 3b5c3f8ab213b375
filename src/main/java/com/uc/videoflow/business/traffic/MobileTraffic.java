/*
 * Holder for mobile-network sent and received byte counts.
 */
package com.uc.videoflow.business.traffic;

public final class MobileTraffic {
    long mobileSend;
    long mobileRev;
}
