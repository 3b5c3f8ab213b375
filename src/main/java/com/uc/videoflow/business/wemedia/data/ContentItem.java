package com.uc.videoflow.business.wemedia.data;

/**
 * The title part of a feed entry. itemType 0 to 2 shows title; 20000 shows altTitle.
 */
public class ContentItem {

    public int itemType;

    public String title;

    public String altTitle;
}
