/*
 * Icon reference for a group or element; the factory gives type 0 and no path.
 */
package com.uc.videoflow.business.share.data;

public final class ShareIcon {
    public int type = 0;
    public String name;
    public String iconPath;
}
