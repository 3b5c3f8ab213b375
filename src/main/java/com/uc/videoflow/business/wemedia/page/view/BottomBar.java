package com.uc.videoflow.business.wemedia.page.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar under an account's chat: the menu entries, or a follow button while the account is
 * not followed.
 */
public class BottomBar extends LinearLayout {

    public boolean followed;

    public View followView;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void applyTheme() {
    }
}
