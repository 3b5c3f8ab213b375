/*
 * Data for one interest card: a title, a tag list and a checked flag that starts true and is
 * flipped by the card's animation end listeners.
 */
package com.uc.videoflow.business.newuserguide.interest;

import java.util.List;

public final class InterestItem {

    public long timestamp;
    public List tags;
    public String title;
    public boolean checked;


    public InterestItem() {

        checked = true;
    }
}
