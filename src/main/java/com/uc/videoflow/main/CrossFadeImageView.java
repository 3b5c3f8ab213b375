/*
 * Stacks two full-size images in a frame so one can fade into the other. fadeAnimator drives the
 * fade through two listeners: FadeStartListener shows incomingImage, and FadeUpdateListener moves
 * the two alphas in opposite directions. setImage loads a themed drawable into outgoingImage and,
 * when a pending key resolves, loads that drawable into incomingImage.
 */
package com.uc.videoflow.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.fade.easing.EaseOutQuint;

public final class CrossFadeImageView extends FrameLayout {
    private String imageKey;
    ImageView incomingImage;
    private String pendingKey;
    private ValueAnimator fadeAnimator;
    ImageView outgoingImage;

    public CrossFadeImageView(Context context) {
        super(context);
        this.incomingImage = new ImageView(getContext());
        this.incomingImage.setVisibility(View.GONE);
        // Added first, so it is drawn beneath outgoingImage; it stays hidden until a fade starts.
        addView(this.incomingImage, new LayoutParams(-1, -1));
        this.outgoingImage = new ImageView(getContext());
        addView(this.outgoingImage, new LayoutParams(-1, -1));
        this.fadeAnimator = new ValueAnimator();
        this.fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
        this.fadeAnimator.addListener(new FadeStartListener(this));
        // Eased so that most of the alpha change happens early in the fade.
        this.fadeAnimator.setInterpolator(new EaseOutQuint());
    }

    /**
     * Does nothing when the key has no drawable, leaving imageKey and both images unchanged.
     * pendingKey is cleared only after its drawable has been applied.
     */
    public final void setImage(String key) {
        Drawable drawable = ThemeUtil.getDrawable(key);
        if (drawable != null) {
            imageKey = key;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ThemeUtil.setImageWithFilter(outgoingImage, drawable);
            drawable = ThemeUtil.getDrawable(pendingKey);
            if (drawable != null) {
                pendingKey = null;
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ThemeUtil.setImageWithFilter(incomingImage, drawable);
            }
        }
    }
}
