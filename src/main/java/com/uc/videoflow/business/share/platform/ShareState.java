/*
 * Pairs a platform id with whether that platform is signed in.
 */
package com.uc.videoflow.business.share.platform;

public final class ShareState {
    public int platform;
    public boolean loggedIn;
}
