/*
 * One entry of a ShareGroup. Disable lists and text overrides match on its id.
 */
package com.uc.videoflow.business.share.data;

public class ShareElement {
    public ShareIcon icon;
    public String text;
    public String id;
    public ShareGroup group;
}
