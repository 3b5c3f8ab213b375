/*
 * Builds a static about screen in a RelativeLayout: an optional logo near the top, two centred
 * text lines at the bottom, and a version bubble beside the lower line. The bottom text, given id
 * 2, anchors the layout: the upper text is placed above it and the bubble to its right, so both
 * depend on that id staying as it is. A long press on the upper text runs
 * VersionLongClickListener. The whole layout goes into mBaseLayer with the content area's layout
 * params, and the title is left empty.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStyle;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

/**
 * 关于窗口，显示
 * - 版本号
 * - slogan
 */
public final class AboutWindow extends DefaultWindow {
    public AboutWindow(Context context, WindowCallbacks windowDispatcher) {
        super(context, windowDispatcher, WindowStyle.Type.DEFAULT);
        RelativeLayout baseLayout = new RelativeLayout(getContext());

        // The logo is optional. When the drawable cannot be loaded, no image view is added. None
        // of the text views is positioned relative to the logo, so the rest of the layout is
        // unaffected.
        Drawable logoDrawable = ResTools.getDrawable("infoflow_logo.png");
        if (logoDrawable != null) {
            ImageView logoImageView = new ImageView(getContext());
            logoDrawable.setBounds(0, 0, logoDrawable.getIntrinsicWidth(), logoDrawable.getIntrinsicHeight());
            logoImageView.setImageDrawable(logoDrawable);

            RelativeLayout.LayoutParams imageViewParam =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViewParam.topMargin = (int) ResTools.getDimensionSize(R.dimen.setting_about_logo_top_margin);
            baseLayout.addView(logoImageView, imageViewParam);
        }

        TextView uctTitleText = new TextView(getContext());
        uctTitleText.setText(ResTools.getStringById(R.string.slogan_text));
        uctTitleText.setId(2);
        uctTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimensionSize(R.dimen.setting_slogan_text_size));
        uctTitleText.setTextColor(ThemeManager.getInstance().colors.getColor("default_grey"));
        RelativeLayout.LayoutParams uctTitleTextParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom centre and lifted by setting_title_bottom_margin. Both the upper
        // text and the version bubble are placed relative to this line.
        uctTitleTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uctTitleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        uctTitleTextParams.bottomMargin = (int) ResTools.getDimensionSize(R.dimen.setting_title_bottom_margin);
        baseLayout.addView(uctTitleText, uctTitleTextParams);


        TextView sloganTextView = new TextView(getContext());
        sloganTextView.setText(ResTools.getStringById(R.string.uc_toutiao_text));
        sloganTextView.setId(1);
        sloganTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimensionSize(R.dimen.setting_uctoutiao_text_size));
        sloganTextView.setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
        RelativeLayout.LayoutParams sloganParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Sits directly above the id-2 line. Its bottomMargin sets the gap between the two lines.
        sloganParams.addRule(RelativeLayout.ABOVE, 2);
        sloganParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sloganParams.bottomMargin = (int) ResTools.getDimensionSize(R.dimen.setting_slogan_maginTop);
        baseLayout.addView(sloganTextView, sloganParams);


        TextView versionTextView = new TextView(getContext());
        versionTextView.setBackgroundDrawable(ResTools.getDrawable("setting_bubble_version.9.png"));
        // Same literal as SettingsController.APP_VERSION. The two are not linked, so a version
        // change must update both.
        versionTextView.setText("1.2.0.120");
        versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimensionSize(R.dimen.setting_version_text_size));
        versionTextView.setTextColor(ThemeManager.getInstance().colors.getColor("default_white"));
        versionTextView.setPadding((int) ResTools.getDimensionSize(R.dimen.setting_version_left_padding), versionTextView.getPaddingTop(),
                (int) ResTools.getDimensionSize(R.dimen.setting_version_right_padding), versionTextView.getPaddingBottom());
        versionTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams versionTextViewLayout =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative left margin equals the bubble's left padding. It pulls the bubble left by
        // that amount, so the padded part overlaps the end of the id-2 line and the version text
        // starts right after it. With a 12 px padding, the bubble's edge sits 12 px inside that
        // line.
        versionTextViewLayout.leftMargin = -(int) ResTools.getDimensionSize(R.dimen.setting_version_left_padding);
        versionTextViewLayout.bottomMargin = (int) ResTools.getDimensionSize(R.dimen.setting_version_bottom_margin);
        // The bubble's bottom edge is aligned with the id-2 line, then raised by
        // setting_version_bottom_margin.
        versionTextViewLayout.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
        versionTextViewLayout.addRule(RelativeLayout.RIGHT_OF, 2);
        baseLayout.addView(versionTextView, versionTextViewLayout);

        // The long press is attached to the id-1 text, not to the version bubble.
        sloganTextView.setOnLongClickListener(new VersionLongClickListener(this));

        mBaseLayer.addView(baseLayout, getContentLayoutParams());
        setTitle("");
    }
}
