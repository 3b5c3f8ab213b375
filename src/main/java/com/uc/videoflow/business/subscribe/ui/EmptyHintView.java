package com.uc.videoflow.business.subscribe.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;

/**
 * Shown in the subscription panel when the user follows no account. It fades in with animator;
 * dispatcher is the page it reports to.
 */
public class EmptyHintView extends LinearLayout {

    public final EventListener dispatcher;

    public final ObjectAnimator animator;

    public final TextView hintText;

    public EmptyHintView(Context context, EventListener pageCallback) {
        super(context);
        this.dispatcher = pageCallback;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintText = new TextView(context);
        addView(hintText);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.0F, 1.0F);
        animator.setDuration(300L);
        setVisibility(View.GONE);
    }

    public final void hide() {
        animator.cancel();
        setVisibility(View.GONE);
    }
}
