/*
 * Draws and animates the not-interested panel on top of NoInterestView. On entry a mask in the
 * theme background colour grows out from the anchor as a trapezoid, while the confirm button, item
 * list and title slide down into place one after another. On exit those three slide up and fade
 * while the mask shrinks back. Animators and listeners share the package-visible fraction field,
 * which dispatchDraw reads on every frame: 0 fills only the anchor rect and 1 fills the whole
 * view. NoInterestContainer drives the panel: it calls resetItemAlpha and playEnterAnimation on
 * show, and createHideAnimator on dismiss.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.easing.EaseInOutQuart;
import com.uc.framework.ui.fade.easing.EaseOutQuart;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.videocard.VideoWidget;

import java.util.List;

/**
 * 不感兴趣的动画展示View<br/>
 * 1. 入场动画: 遮罩从锚点视图展开, 标题、列表和确认按钮依次滑入<br/>
 * 2. 退出动画: 标题、列表和确认按钮淡出, 遮罩收回<br/>
 */
public final class NoInterestAnimView extends NoInterestView {

    /**
     * Created only when the anchor is not a VideoWidget; when it is null, no underline is animated
     * or drawn.
     */
    UnderlineDecorator underline;
    /**
     * mask覆盖动画百分比
     */
    float fraction = 0f;

    /**
     * Fill paint for the mask; the constructor sets its colour to the theme's default background
     * colour.
     */
    private ThemePaint maskPaint = new ThemePaint((byte) 0);

    /**
     * Trapezoid built on the first draw and reused afterwards, so it keeps the view height seen at
     * that time.
     */
    private Path clipPath;

    /**
     * Anchor bounds captured on the first draw and cached; later moves of the anchor do not update
     * them.
     */
    private RectF bounds;

    public NoInterestAnimView(Context context, EventListener dispatcher, View anchorView, List interests, boolean anchorAtBottom, boolean useAltText1) {
        super(context, dispatcher, anchorView, interests, anchorAtBottom, useAltText1);
        maskPaint.setColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        maskPaint.setStyle(Paint.Style.FILL);

        // VideoWidget 不绘制下划线效果
        if (!(this.anchorView.child instanceof VideoWidget)) {
            underline = new UnderlineDecorator(this.anchorView.child);
        }
    }

    /**
     * The set starts after 100 ms. The 500 ms mask runs at once, while the button, list and title
     * start at 250, 300 and 350 ms, so they appear in that order. When an underline is present, a
     * 900 ms underline animator runs alongside.
     */
    public final void playEnterAnimation() {
        final AnimatorSet set = new AnimatorSet();

        set.setStartDelay(100);
        if (underline == null) {
            set.playTogether(createMaskAnimator(),
                    createSlideInAnimator(deleteButton, 250),
                    createSlideInAnimator(itemsContainer, 300),
                    createSlideInAnimator(titleView, 350));
        } else {
            set.playTogether(createMaskAnimator(),
                    underline.createUnderlineAnimator(this, false, 900),
                    createSlideInAnimator(deleteButton, 250),
                    createSlideInAnimator(itemsContainer, 300),
                    createSlideInAnimator(titleView, 350));
        }
        set.start();
    }

    /**
     * Makes the three children invisible so they stay hidden during the slide-in start delays;
     * ScrimAnimListener calls this when any scrim animation starts.
     */
    public final void resetItemAlpha() {
        titleView.setAlpha(0f);
        itemsContainer.setAlpha(0f);
        deleteButton.setAlpha(0f);
    }

    /**
     * Returns one 300 ms animator that moves all three children up by 25 dp while fading them out
     * and shrinking the mask.
     */
    final ValueAnimator createHideAnimator(int delay) {
        final float distance = 25 * getResources().getDisplayMetrics().density;

        final ValueAnimator slideFade = ValueAnimator.ofFloat(0f, 1f);
        slideFade.setDuration(300);
        slideFade.addUpdateListener(new SlideFadeUpdater(this, distance));
        return slideFade;
    }

    /**
     * The target starts 15 dp above its place at alpha 0 and eases down over 300 ms after the
     * given delay; ViewFadeEndListener then fixes it at alpha 1 with no offset.
     */
    private ValueAnimator createSlideInAnimator(View target, int delay) {
        final float distance = 15 * getResources().getDisplayMetrics().density;
        final ValueAnimator slideIn = ValueAnimator.ofFloat(0f, 1f);
        slideIn.setDuration(300);
        slideIn.setStartDelay(delay);
        slideIn.setInterpolator(new EaseOutQuart());
        slideIn.addUpdateListener(new ViewFadeUpdater(this, target, distance));
        slideIn.addListener(new ViewFadeEndListener(this, target));
        return slideIn;
    }

    private ValueAnimator createMaskAnimator() {
        final ValueAnimator mask = ValueAnimator.ofFloat(0f, 1f);
        mask.setDuration(500);
        mask.setInterpolator(new EaseInOutQuart());
        mask.addUpdateListener(new MaskProgressUpdater(this));
        mask.addListener(new MaskAnimListener(this));
        return mask;
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (bounds == null) {
            bounds = new RectF(anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(), anchorView.getBottom());
        }
        if (clipPath == null) {
            // 梯形模型
            clipPath = new Path();
            // With the anchor on top, the trapezoid runs from the anchor's bottom edge to the
            // view's bottom, and its right corner reaches width/8 further down; otherwise the same
            // shape is mirrored upward from the anchor's top edge.
            if (anchorAtBottom) {
                clipPath.moveTo(bounds.left, bounds.bottom);
                clipPath.lineTo(bounds.right, bounds.bottom);
                clipPath.lineTo(bounds.right, getHeight() + bounds.width() / 8);
                clipPath.lineTo(bounds.left, getHeight());
                clipPath.close();
            } else {
                clipPath.moveTo(bounds.left, bounds.top);
                clipPath.lineTo(bounds.right, bounds.top);
                clipPath.lineTo(bounds.right, -bounds.width() / 8);
                clipPath.lineTo(bounds.left, 0);
                clipPath.close();
            }
        }
        // At 1 the whole canvas is filled; at 0 only the anchor rect is filled; between them the
        // anchor rect plus the shifted trapezoid are drawn.
        if (fraction == 1f) {
            canvas.drawColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        } else if (fraction == 0f) {
            canvas.drawRect(bounds, maskPaint);
        } else {
            canvas.drawRect(bounds, maskPaint);
            canvas.save();
            // Example: view height 600 and an anchor 100 tall and 400 wide give h = 600 - 100 + 50
            // = 550; at fraction 0.5 the trapezoid is shifted 275 px back toward the anchor.
            float h = getHeight() - bounds.height() + bounds.width() / 8;
            if (anchorAtBottom) {
                canvas.translate(0, -h * (1 - fraction));
            } else {
                canvas.translate(0, h * (1 - fraction));
            }

            canvas.drawPath(clipPath, maskPaint);
            canvas.restore();
        }
        // Children are drawn after the mask so they appear over it, and the underline is drawn
        // last so it sits over the children.
        super.dispatchDraw(canvas);
        if (underline != null) {
            underline.drawUnderline(canvas);
        }
    }
}
