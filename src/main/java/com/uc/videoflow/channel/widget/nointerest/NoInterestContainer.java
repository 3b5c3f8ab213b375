/*
 * A full-size frame that holds one NoInterestAnimView over a dimmed scrim background. show fades
 * the scrim in and starts the panel's entry animation. dismissWithResult fades the scrim out, runs
 * the panel's exit animation and reports to DismissCallback when that animation ends. On the first
 * layout the container sets the panel's top margin, so the panel's copy of the anchor lines up
 * with the real anchor's position in the window.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.uc.framework.ui.widget.mirror.OffsetView;

/**
 * 不感兴趣面板的容器, 负责背景遮罩动画和面板定位<br/>
 */
public final class NoInterestContainer extends FrameLayout {

    /**
     * The constructor casts the given child, so that child must be a NoInterestAnimView.
     */
    NoInterestAnimView noInterestView;
    DismissCallback dismissCallback;
    /**
     * 主背景遮罩
     */
    ColorDrawable scrim;
    /**
     * Lets the margin step in onLayout run only once; setLayoutParams requests another layout, and
     * this flag stops that step from repeating.
     */
    private boolean layoutDone;

    public NoInterestContainer(Context context, NoInterestView child, DismissCallback dismissCallback1) {
        super(context);

        noInterestView = (NoInterestAnimView) child;
        this.dismissCallback = dismissCallback1;

        scrim = new ColorDrawable();
        setBackgroundDrawable(scrim);

        final LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(noInterestView, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            final OffsetView anchorView = noInterestView.getAnchorView();
            final int[] location = new int[2];
            anchorView.child.getLocationInWindow(location);

            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noInterestView.getLayoutParams();
            // If the anchor sits on top of the panel, the panel's top meets the anchor's top;
            // otherwise the panel's bottom lines up with the anchor's bottom. Example: an anchor
            // at y 800 that is 200 tall, with a panel 700 tall, gives 800 + 200 - 700 = 300.
            layoutParams.topMargin = noInterestView.isAnchorBelow() ? location[1] : location[1] + anchorView.child.getHeight() - noInterestView.getHeight();
            noInterestView.setLayoutParams(layoutParams);
            layoutDone = true;
        }
    }

    /**
     * The scrim fade and the exit set run independently; only the end of the exit set fires the
     * callback, with deSelect passed through.
     */
    public final void dismissWithResult(boolean deSelect) {
        animateScrim(true, 300);
        // 开启退出动画
        final DismissEndListener endListener = new DismissEndListener(this, deSelect);
        final AnimatorSet set = new AnimatorSet();
        if (noInterestView.underline == null) {
            set.playTogether(noInterestView.createHideAnimator(300));
        } else {
            set.playTogether(noInterestView.createHideAnimator(300),
                    noInterestView.underline.createUnderlineAnimator(noInterestView, true, 300));
        }
        set.addListener(endListener);
        set.start();
    }

    public final void show() {
        animateScrim(false, 200);
    }

    // 遮罩淡入淡出动画, alpha 在 0 与 50 之间变化
    private void animateScrim(boolean dismiss, int duration) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ScrimUpdateListener(this, dismiss));
        animator.addListener(new ScrimAnimListener(this));
        animator.start();

        if (!dismiss) {
            // 进入时遮罩动画和children进入动画并行
            noInterestView.playEnterAnimation();
        }
    }

    /**
     * Receives the flag given to dismissWithResult once the exit animation ends.
     */
    public interface DismissCallback {

        void onDismissed(boolean dismissSubmit);

    }
}
