/*
 * Abstract FrameLayout base that only passes context and attributes on to FrameLayout and adds no
 * behaviour.
 */
package com.uc.videoflow.business.newuserguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class NewUserGuideBaseView extends FrameLayout {
    public NewUserGuideBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
