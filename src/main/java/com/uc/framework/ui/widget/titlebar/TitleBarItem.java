/*
 * Action bar item: a FrameLayout holding a text label, created by the first setText, and an icon
 * view that can show a red dot. initResource re-applies text size, icon, text color and background
 * from the theme, and runs on construction, on each setText and on theme change. Text colors come
 * from a ColorStateList built from textColorKey with pressed, enabled and disabled shades. Icon
 * feedback uses alpha in updatePressedState and setEnabled. Touch handling mirrors TitleBarBack
 * and posts a ResetItemTask to restore the icon after up or cancel.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class TitleBarItem extends ItemFrame {
    private String backgroundName;
    public String iconName;
    private Drawable iconDrawable;
    public RedTipImageView iconView;
    private String iconUrl;
    /**
     * Package-private and separate from ItemFrame's private id. EditableTitleBar writes it
     * directly, and the overridden accessors read and write this field.
     */
    int itemId;
    public int itemSize;
    private String textColorKey;
    public TextView titleView;
    /**
     * Selects the color list that has a pressed shade, and enables icon alpha feedback on touch.
     */
    private boolean showIcon;
    private boolean enabledFlag;

    /**
     * ImageView that can draw a red dot in its top-right corner. A click clears the dot before
     * normal click handling.
     */
    public static final class RedTipImageView extends ImageView {
        private boolean showRedTip;
        private Paint tipPaint;

        public RedTipImageView(final Context context) {
            super(context);
            this.showRedTip = false;
            this.tipPaint = new Paint();
        }

        @Override
        public final boolean performClick() {
            if (this.showRedTip) {
                this.showRedTip = false;
                this.invalidate();
            }
            return super.performClick();
        }

        @Override
        protected final void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            if (this.showRedTip) {
                final int width = this.getWidth();
                this.tipPaint.setColor(ThemeManager.getInstance().resources.getColor("default_red"));
                this.tipPaint.setAntiAlias(true);
                this.tipPaint.setDither(true);
                this.tipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                final ResourceStrings resources = ThemeManager.getInstance().resources;
                // The radius is half the dimension, and the center at (width - r, r) makes the dot
                // touch the top and right edges. A dimension of 12 and a width of 48 give a
                // radius-6 dot centered at (42, 6).
                final float radius = ResourceStrings.getDimensionSize(R.dimen.titel_action_red_tip_radius) / 2.0f;
                canvas.drawCircle(width - radius, radius, radius, this.tipPaint);
            }
        }
    }

    public TitleBarItem(final Context context) {
        super(context);
        this.textColorKey = "default_yellow";
        this.showIcon = true;
        this.enabledFlag = true;
        final ResourceStrings resources = ThemeManager.getInstance().resources;
        // Right padding only, taken from the toolbar margin dimension.
        this.setPadding(0, 0, ResourceStrings.getDimensionSize(R.dimen.toolbar_item_image_margin_left), 0);
        this.itemSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width);
        // titleView and iconView are still null here, so this only sets or clears the background.
        this.initResource();
    }

    private void updateTextColor() {
        if (this.showIcon) {
            if (this.titleView != null) {
                // A state list takes the first matching row, so pressed (16842919) must precede
                // enabled (16842910). The empty row is the fallback for disabled. The pressed
                // shade sets alpha 0x80, so 0xFFFFCC00 becomes 0x80FFCC00.
                this.titleView.setTextColor(new ColorStateList(new int[][] { { 16842919 }, { 16842910 }, new int[0] }, new int[] { -2147483648 | (ThemeManager.getInstance().resources.getColor(this.textColorKey) & 0xFFFFFF), ThemeManager.getInstance().resources.getColor(this.textColorKey), this.getDisabledColor() }));
            }
        }
        else if (this.titleView != null) {
            // Without the icon there is no pressed shade, only enabled or the disabled fallback.
            this.titleView.setTextColor(new ColorStateList(new int[][] { { 16842910 }, new int[0] }, new int[] { ThemeManager.getInstance().resources.getColor(this.textColorKey), this.getDisabledColor() }));
        }
    }

    private int getDisabledColor() {
        // Same RGB with alpha 0x2F, so 0xFF000000 becomes 0x2F000000.
        return 0x2F000000 | (ThemeManager.getInstance().resources.getColor(this.textColorKey) & 0xFFFFFF);
    }

    private void initResource() {
        final ResourceStrings resources = ThemeManager.getInstance().resources;
        if (this.titleView != null) {
            this.titleView.setTextSize(0, ResourceStrings.getDimensionSize(R.dimen.defaultwindow_title_right_size));
        }
        this.updateIcon();
        this.updateTextColor();
        // A null or empty background name clears the background.
        if (TextUtils.isEmpty(this.backgroundName)) {
            this.setBackgroundDrawable(null);
        }
        else {
            this.setBackgroundDrawable(ThemeUtil.getDrawable(this.backgroundName));
        }
    }

    @Override
    public final void onThemeChanged() {
        this.initResource();
    }

    /**
     * Source priority is the explicit drawable, then the theme asset name, then the URL. If the
     * name or URL lookup yields nothing, the current image stays. Nothing happens while iconView
     * is null.
     */
    public final void updateIcon() {
        if (this.iconView != null) {
            final ResourceStrings resources = ThemeManager.getInstance().resources;
            if (this.iconDrawable != null) {
                resources.releaseDrawable(this.iconDrawable);
                this.iconView.setImageDrawable(this.iconDrawable);
            }
            else {
                Drawable drawable = null;
                if (!TextUtils.isEmpty(this.iconName)) {
                    drawable = resources.getDrawable(this.iconName);
                }
                else if (!TextUtils.isEmpty(this.iconUrl)) {
                    drawable = resources.getDrawableByUrl(this.iconUrl);
                }
                if (drawable != null) {
                    this.iconView.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * The first call creates the label, centered (17) and wrapping its content. initResource then
     * themes it before the text is set. Later calls only re-theme and change the text.
     */
    public final void setText(final String text) {
        if (this.titleView == null) {
            this.titleView = new TextView(this.getContext());
            this.titleView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
            this.addView(this.titleView);
        }
        this.initResource();
        this.titleView.setText(text);
    }

    @Override
    public final int getItemId() {
        return this.itemId;
    }

    // Assigns the given id.
    @Override
    public final void setItemId(final int itemId) {
        this.itemId = itemId;
    }

    /**
     * Re-colors at once. Text size and background are left as they are.
     */
    public final void setTextColorKey(final String textColorKey) {
        this.textColorKey = textColorKey;
        this.updateTextColor();
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (this.iconView != null) {
            if (enabled) {
                this.iconView.setAlpha(255);
            }
            else {
                this.iconView.setAlpha(90);
            }
        }
        if (this.titleView != null) {
            this.titleView.setEnabled(enabled);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Same pattern as TitleBarBack: the superclass result is returned, styling happens only
        // while enabled, and up (1) or cancel (3) posts the reset.
        final boolean onTouchEvent = super.onTouchEvent(motionEvent);
        if (this.isEnabled()) {
            switch (motionEvent.getAction()) {
                case 0: {
                    this.updatePressedState(true);
                    break;
                }
                case 1:
                case 3: {
                    this.post(new ResetItemTask(this));
                    break;
                }
            }
        }
        return onTouchEvent;
    }

    /**
     * Only the icon changes here. With showIcon false or no icon view, this does nothing.
     */
    final void updatePressedState(final boolean pressed) {
        if (this.showIcon && this.iconView != null) {
            if (pressed) {
                this.iconView.setAlpha(128);
            }
            else {
                this.iconView.setAlpha(255);
            }
        }
    }
}
