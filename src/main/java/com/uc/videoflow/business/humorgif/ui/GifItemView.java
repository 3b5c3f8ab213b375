/*
 * Channel tile: a fixed-size image above a one-line name. The category_default drawable shows
 * before loading, during loading and after a failed load.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.image.ImageWidget;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public final class GifItemView extends LinearLayout {
    /**
     * Package-private so GifItemAdapter can set the URL and the name directly.
     */
    InfoFlowItemView thumbnail;
    TextView titleView;

    public GifItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        // 显示频道图标的控件
        thumbnail = new InfoFlowItemView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A square of 104 by 104 dp, converted to pixels.
        addView(thumbnail, ThemeUtil.dipToPixel(104.0F), ThemeUtil.dipToPixel(104.0F));

        // 显示频道名的控件
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));
        // Long names are cut to one line ending in an ellipsis.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        addView(titleView, lp);

        // 设置各控件的主题色
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black")); // 黑色
        // The same drawable serves the initial, loading and error states, so a failed load looks
        // like one not yet started.
        ImageWidget.StateDrawables backDrawables = new ImageWidget.StateDrawables();
        backDrawables.initDrawable = ThemeUtil.getDrawable("category_default.png"); // 默认背景
        backDrawables.loadingDrawable = ThemeUtil.getDrawable("category_default.png");
        backDrawables.errorDrawable = ThemeUtil.getDrawable("category_default.png");
        thumbnail.setStateDrawables(backDrawables);
    }
}
