/*
 * A single tab: a FrameLayout that centres a vertical icon-over-label column and overlays a hidden
 * tip image at its top-right corner. applySelected swaps the icon between the config's normal and
 * selected images, and refreshTheme reloads the tip image, paint colour and label colour from the
 * current theme. The constructor calls refreshTheme last, so an override in a subclass runs before
 * that subclass's own fields are set.
 */
package com.uc.videoflow.main.bottombar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.main.CrossFadeImageView;

@SuppressLint("ViewConstructor")
public class BottomBarItem extends FrameLayout {
    /**
     * Source of the icon names and of the tab index.
     */
    protected ItemConfig config;
    /**
     * Starts GONE; TipHideListener later sets it INVISIBLE.
     */
    public ImageView tipView;
    TextView label;
    private LinearLayout container;
    private CrossFadeImageView icon;
    private Paint paint;
    protected boolean selected;

    public BottomBarItem(Context context, ItemConfig config) {
        super(context);
        this.config = config;
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        {
            icon = new CrossFadeImageView(context);
            // Square icon: both sides use the image-width dimension.
            LayoutParams iconLP = new LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.channel_buttombar_image_width),
                    (int) ThemeUtil.getDimensionSize(R.dimen.channel_buttombar_image_width));
            iconLP.gravity = Gravity.CENTER;
            container.addView(icon, iconLP);
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.channel_buttombar_text_size));
            container.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(container, lp);
        {
            tipView = new ImageView(context);
            tipView.setVisibility(View.GONE);
            LayoutParams tipLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tipLP.gravity = Gravity.TOP | Gravity.RIGHT;
            // The tip sits 20dp in from the right edge and 2dp down from the top.
            tipLP.rightMargin = ThemeUtil.dipToPixel(20);
            tipLP.topMargin = ThemeUtil.dipToPixel(2);
            addView(tipView, tipLP);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        refreshTheme();
    }

    /**
     * Returns the config type, which BottomBar treats as the tab index.
     */
    public final int getTabIndex() {
        return config.type;
    }

    public final void applySelected(boolean selected) {
        if (selected) {
            icon.setImage(config.iconSelected);
        } else {
            icon.setImage(config.iconNormal);
        }
        this.selected = selected;
        invalidate();
    }

    public final void setText(String text) {
        label.setText(text);
    }

    /**
     * The null checks matter because this runs from the constructor and may be overridden, and an
     * override runs before the subclass fields exist.
     */
    public void refreshTheme() {
        if (tipView != null) {
            tipView.setImageDrawable(ThemeUtil.getDrawable("update_tip.png"));
        }
        if (paint != null) {
            paint.setColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        }
        if (label != null) {
            label.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        }
    }
}
