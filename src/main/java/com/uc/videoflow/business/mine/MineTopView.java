package com.uc.videoflow.business.mine;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The top area of the mine window with the signed-in phone number. */
public class MineTopView extends RelativeLayout {
    public final TextView phoneNumberView;

    public MineTopView(Context context) {
        super(context);
        phoneNumberView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(CENTER_HORIZONTAL);
        addView(phoneNumberView, params);
    }

    public void setTopVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Puts the phone number back to its normal place and size. */
    public void layoutTop() {
        ((RelativeLayout.LayoutParams) phoneNumberView.getLayoutParams()).topMargin = 0;
        phoneNumberView.setScaleX(1f);
        phoneNumberView.setScaleY(1f);
        requestLayout();
    }
}
