/*
 * Stacks a centre-cropped GIF image, a full-size round-corner overlay and a centred GIF badge in
 * one frame.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

public final class GifFrameView extends FrameLayout {
    private ImageView mainImage; // 在最底层的GIF图
    private ImageView roundCorner; // 在中间的圆角遮罩
    private ImageView gifBadge; // 在最上层的GIF标志

    public GifFrameView(Context context) {
        super(context);

        // 底层的GIF图控件
        mainImage = new ImageView(getContext());
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FrameLayout draws children in the order they are added. Adding mainImage, then
        // roundCorner, then gifBadge fixes this bottom-to-top stacking.
        addView(mainImage);

        // 中间的圆角遮罩控件
        roundCorner = new ImageView(getContext());
        LayoutParams rcLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rcLp.gravity = Gravity.CENTER;
        addView(roundCorner, rcLp);

        // 上层的GIF标识控件
        gifBadge = new ImageView(getContext());
        LayoutParams gifLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gifLp.gravity = Gravity.CENTER;
        addView(gifBadge, gifLp);

        // 设置各控件的主题色
        applyTheme();
    }

    /**
     * Sets the gray backdrop shown until setMainDrawable supplies an image, along with the badge
     * and corner drawables. The constructor calls it.
     */
    public final void applyTheme() {
        mainImage.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray")); // 背景灰色
        gifBadge.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_gif.png")); // GIF标识
        roundCorner.setImageDrawable(ThemeUtil.getDrawable("gif_round_corner.png")); // 圆角遮罩
    }

    public final void setMainDrawable(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
    }
}
