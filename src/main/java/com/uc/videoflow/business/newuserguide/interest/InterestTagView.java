/*
 * A single tappable tag row: an add/select icon followed by a one-line title that is cut with an
 * ellipsis when too long, on a 20%-gray background. Taps go to TagClickListener, which animates
 * the colours and then sets tag.selected. The tag is assigned by InterestAdapter after
 * construction, and listener receives event 382 when the state changes.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class InterestTagView extends LinearLayout {

    EventListener listener;
    ImageView addIcon;
    TextView titleText;
    /**
     * Bound by InterestAdapter after construction; stays null when the list entry is null.
     */
    InterestTag tag;

    public InterestTagView(Context context, EventListener eventListener) {

        super(context);
        listener = eventListener;
        setOrientation(HORIZONTAL);
        addIcon = new ImageView(getContext());
        addIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_add.png"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(addIcon, layoutParams);

        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(titleText, layoutParams);
        setOnClickListener(new TagClickListener(this));
        titleText.setTextColor(ThemeManager.getInstance().colors.getColor("default_white"));
        // These starting colours match the unselected end of TagColorUpdateListener's blend.
        setBackgroundColor(ThemeManager.getInstance().colors.getColor("default_20_gray"));

    }
}
