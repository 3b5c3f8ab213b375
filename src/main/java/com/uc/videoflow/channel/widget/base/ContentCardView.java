package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.view.ViewParent;

import com.uc.videoflow.channel.widget.model.BottomBarInfo;

/**
 * A card bottom bar placed inside a card's content. cardInfo keeps the card it shows.
 */
public abstract class ContentCardView extends CardBottomBar {
    public Object cardInfo;

    public ContentCardView(Context context) {
        super(context);
    }

    protected abstract ViewParent getParentView();

    @Override
    public final ViewParent getContentParent() {
        return getParentView();
    }

    public final void setData(BottomBarInfo info) {
        if (info != null) {
            bind(info);
        }
    }
}
