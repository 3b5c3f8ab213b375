/*
 * Stacks a spinner and hint text vertically, both centred horizontally. The loading icon turns
 * without end and the text shows the interest_select_analyzing string. The rotation starts in the
 * constructor and repeats forever; nothing in this class stops it, and rotationAnimator is public.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public final class InterestLoadingView extends LinearLayout {

    public ImageView loadingIcon;

    public TextView hintText;

    public ObjectAnimator rotationAnimator;

    public InterestLoadingView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);

        loadingIcon = new ImageView(getContext());
        loadingIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_loading.png"));

        // The icon gets a fixed square size of dimen_30.
        LayoutParams params = new LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30),
                                               (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(loadingIcon, params);

        hintText = new TextView(getContext());
        hintText.setTextColor(ThemeManager.getInstance().colors.getColor("default_white"));
        hintText.setText((ThemeUtil.getStringById(R.string.interest_select_analyzing)));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gap between the icon and the text.
        params.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_21);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(hintText, params);

        // One full turn every 500 ms; linear interpolation and RESTART join the turns with no
        // pause or easing.
        rotationAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0, 360);
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        // Starts at construction, before the view is attached.
        rotationAnimator.start();
    }
}
