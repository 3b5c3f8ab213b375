/*
 * Draws a round check box: a ring when unchecked, or a filled dot whose check mark scales with a
 * shared fraction when checked. A click or setChecked changes the checked flag first. The code
 * then either snaps the fraction or runs animateCheck, whose update and end listeners write the
 * fraction and invalidate. onDraw reads both the flag and the fraction. The fraction and flag are
 * package-private so those helper listeners can write them directly.
 */
package com.uc.videoflow.base.section;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.easing.EaseInOut;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

/**
 * 圆形复选框
 */
public final class CheckBoxView extends View {

    /**
     * Package-private so the click listener can flip it directly without going through setChecked.
     */
    boolean checked;
    public OnCheckedChangeListener listener;
    /**
     * The running check animator, kept so that a new animation can cancel it first.
     */
    private ValueAnimator toggleAnimator;
    /**
     * Chosen once when the view is built, from the day or night mode in effect at that moment.
     */
    private Drawable checkIcon =
            ThemeUtil.isDayMode() ?
                    ThemeUtil.getDrawable("check_wt.png") : ThemeUtil.getDrawable("check.png");
    private ShapeDrawable uncheckedBackground =
            DrawableUtils.createRingDrawable(ThemeManager.getInstance().currentTheme.getColor(
                    "default_light_grey"),
                    (int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp),
                    (int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp),
                    2);
    private ShapeDrawable checkedBackground =
            DrawableUtils.createDotDrawable(ThemeManager.getInstance().currentTheme.getColor("default_yellow"),
                    (int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp),
                    (int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp));
    /**
     * Scale of the check mark, from 0 (hidden) to 1 (full size), written by setChecked and by the
     * animation listeners.
     */
    float animFraction = 0f;
    private int iconHeight = (int) DisplayUtil.dpToPx(getContext(), 16);
    private int iconWidth = iconHeight;
    /**
     * The view is always a 36dp square (see onMeasure), and with 10.5dp padding on each side the
     * ring and dot fill the middle 15dp.
     */
    private int mHeight = (int) DisplayUtil.dpToPx(getContext(), 36);
    private int mWidth = mHeight;
    private int padding = (int) DisplayUtil.dpToPx(getContext(), 10.5f);

    public CheckBoxView(Context context) {
        super(context);
        checkIcon.setBounds(0, 0, iconWidth, iconHeight);
        uncheckedBackground.setBounds(padding, padding, mWidth - padding, mHeight - padding);
        checkedBackground.setBounds(padding, padding, mWidth - padding, mHeight - padding);
        setOnClickListener(new CheckClickListener(this));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * 设定选框的选中或不选中状态
     * @param checked 是/否选中
     * @param notifyListener 是否通知监听者状态改变
     * @param shouldAnimate 是否以动画形式更新状态
     */
    public final void setChecked(boolean checked, boolean notifyListener, boolean shouldAnimate) {
        // Only a real change notifies or animates; setting the current state again does nothing,
        // not even a redraw.
        boolean isStateChanged = this.checked != checked;
        this.checked = checked;
        if (isStateChanged) {
            // The listener hears the new state before any animation starts.
            if (listener != null && notifyListener)
                listener.onCheckedChanged(this.checked);
            if (shouldAnimate) {
                animateCheck(this.checked);
            } else {
                animFraction = this.checked ? 1 : 0;
                invalidate();
            }
        }
    }

    final void animateCheck(final boolean toChecked) {
        if (toggleAnimator != null) {
            // Stops the earlier animator so two animators never write the fraction at once; its
            // cancel listener first snaps the fraction to that animator's own target.
            toggleAnimator.cancel();
        }
        toggleAnimator = ValueAnimator.ofFloat(0, 1);
        toggleAnimator.setInterpolator(new EaseInOut());
        // The mark starts changing 200ms after this call and finishes 200ms later.
        toggleAnimator.setStartDelay(200);
        toggleAnimator.setDuration(200);
        toggleAnimator.addUpdateListener(new CheckUpdateListener(this, toChecked));
        toggleAnimator.addListener(new CheckAnimatorListener(this, toChecked));
        toggleAnimator.start();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so wrap-content and exact sizes both give the fixed
        // square.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            checkedBackground.draw(canvas);
            // The save/restore pair keeps the translate and scale from leaking into later drawing;
            // with a 36dp view and a 16dp icon the mark is offset 10dp on each axis and scaled
            // about its own centre.
            canvas.save();
            // 居中绘制对号
            canvas.translate((mWidth - iconWidth) / 2, (mHeight - iconHeight) / 2);
            // 对号的比例动画
            canvas.scale(animFraction, animFraction, iconWidth / 2, iconHeight / 2);
            checkIcon.draw(canvas);
            canvas.restore();
        } else {
            uncheckedBackground.draw(canvas);
        }
    }
}
