/*
 * Builds a ShareIcon with only a name: type 0 and a null path.
 */
package com.uc.videoflow.business.share.data;

public final class ShareIconFactory {
    public static ShareIcon createIcon(String name) {
        ShareIcon icon = new ShareIcon();
        icon.name = name;
        icon.type = 0;
        icon.iconPath = null;
        return icon;
    }
}
