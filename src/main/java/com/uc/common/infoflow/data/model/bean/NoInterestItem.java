package com.uc.common.infoflow.data.model.bean;

/** One "not interested" reason: its text, an alternative text, and whether it is picked. */
public final class NoInterestItem {
    public String title;
    public String text;
    public String altText;
    public boolean selected;
}
