/*
 * Vertical, centered stack of an image over a button, both themed drawables, where a tap on either
 * sends event 59 through listener. refreshImages loads both drawables from ThemeUtil and runs once
 * during construction.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.base.event.EventListener;

public final class WemediaEducateView extends LinearLayout {
    EventListener listener;
    private ImageView educateImage;
    private ImageView educateButton;

    public WemediaEducateView(Context context, EventListener eventListener) {
        super(context);
        listener = eventListener;
        setOrientation(VERTICAL);
        educateImage = new ImageView(getContext());
        addView(educateImage);
        educateImage.setOnClickListener(new EducateImageClickListener(this));
        educateButton = new ImageView(getContext());
        addView(educateButton);
        educateButton.setOnClickListener(new EducateButtonClickListener(this));
        // 17 is Gravity.CENTER, centering the image and button in the layout.
        setGravity(17);
        refreshImages();
    }

    /**
     * Call again after a theme change to pick up the current drawables.
     */
    public final void refreshImages() {
        educateImage.setImageDrawable(ThemeUtil.getDrawable("wemedia_educate.png"));
        educateButton.setImageDrawable(ThemeUtil.getDrawable("wemedia_educate_btn.png"));
    }
}
