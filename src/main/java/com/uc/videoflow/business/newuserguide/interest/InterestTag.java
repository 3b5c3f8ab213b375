/*
 * Holds one selectable tag parsed from the interest asset, with its selection flag.
 */
package com.uc.videoflow.business.newuserguide.interest;

public final class InterestTag {
    public String name;
    public boolean isWeMedia;
    public boolean selected;
}
