/*
 * Lays out a list row with a title and thumbnail drawn over a hidden round check box, and slides
 * the content right to reveal the box. bind loads a Selectable and sets position, check state and
 * slide offset in one step. animateSlide moves content and box together through
 * SlideUpdateListener, while SlideAnimatorListener shows or hides the box. Box changes travel
 * through CheckListener, which updates the Selectable and sends event code 40 to the dispatcher
 * set with setDispatcher.
 */
package com.uc.videoflow.base.section;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.easing.EaseOutQuart;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.videocard.CoverImageWidget;

/**
 * 一个可选中的项目，包括标题和缩略图，左侧可滑出复选框
 */
public class CheckableItemView extends RelativeLayout {
    public int position;
    public LinearLayout textContainer;
    public FrameLayout imageContainer;
    public CoverImageWidget thumbnail;
    public TextView titleView;
    /**
     * Receives event 40 each time the check box reports a change; while null, no event is sent.
     */
    protected EventListener dispatcher;
    /** 项目的属性，主要用于标识选中状态 */
    protected Selectable selectable;
    /**
     * Added before the content row, so the row draws over it until the row is shifted aside.
     */
    protected CheckBoxView checkBox;
    /**
     * Package-private because SlideUpdateListener moves it along with the content.
     */
    View divider;
    private LinearLayout contentLayout;
    /**
     * Kept so that bind and a new slide can cancel a slide that is still running.
     */
    private ValueAnimator slideAnimator;

    public CheckableItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Computed once per process from the application context and shared by every row and both
     * slide listeners.
     */
    final static int slideDistance = (int) DisplayUtil.dpToPx(ContextManager.getApplicationContext(), 43);

    public final void setDispatcher(EventListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void initViews() {
        final int DIMEN_PADDING_TOP = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15);
        final int DIMEN_CHECKBOX_MARGIN_LEFT = (int) ThemeUtil.getDimensionSize(R.dimen.checkbox_margin_left);
        final int DIMEN_TITLE_MARGIN_SIDES = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15);
        final float DIMEN_TITLE_SIZE = ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_17);

        final int DIMEN_THUMBNAIL_WIDTH = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_107);
        final int DIMEN_THUMBNAIL_HEIGHT = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_80);
        final int DIMEN_CONTENT_LINE_MARGIN_TOP = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);


        // 项目顶部留白
        setPadding(0, DIMEN_PADDING_TOP, 0, 0);
        // 复选框
        checkBox = new CheckBoxView(getContext());
        // Wrap-content resolves to the box's fixed 36dp square from its onMeasure.
        RelativeLayout.LayoutParams checkLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkLP.setMargins(DIMEN_CHECKBOX_MARGIN_LEFT, 0, 0, 0);
        checkLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(checkBox, checkLP);
        // Every change the box reports from here on goes through CheckListener.
        checkBox.listener = new CheckListener(this);
        // 文本和缩略图
        contentLayout = new LinearLayout(getContext());
        // The id lets the divider's BELOW rule point at this row; no other view added here has an
        // id.
        contentLayout.setId(1);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams itemLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // No position rules, so the row starts at the left edge, on top of the check box.
        addView(contentLayout, itemLP);
        divider = new View(getContext());
        // A one-pixel line, inset by the side margin and placed below the content row.
        RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        dividerLP.leftMargin = dividerLP.rightMargin = DIMEN_TITLE_MARGIN_SIDES;
        dividerLP.topMargin = DIMEN_CONTENT_LINE_MARGIN_TOP;
        dividerLP.bottomMargin = 1;
        dividerLP.addRule(RelativeLayout.BELOW, 1);
        addView(divider, dividerLP);
        // 标题
        textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with a match-parent width leaves the text the row width minus the thumbnail and
        // its margin.
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        textLP.rightMargin = DIMEN_TITLE_MARGIN_SIDES;
        textLP.leftMargin = DIMEN_TITLE_MARGIN_SIDES;
        contentLayout.addView(textContainer, textLP);
        titleView = new TextView(getContext());
        // Titles wrap to at most two lines and end in an ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DIMEN_TITLE_SIZE);
        textContainer.addView(titleView);

        // 缩略图
        imageContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams coverLP = new LinearLayout.LayoutParams(
                DIMEN_THUMBNAIL_WIDTH,
                DIMEN_THUMBNAIL_HEIGHT
        );
        coverLP.rightMargin = DIMEN_TITLE_MARGIN_SIDES;
        contentLayout.addView(imageContainer, coverLP);
        thumbnail = new CoverImageWidget(getContext());
        // The widget gets the same fixed size as its container.
        thumbnail.setSize(DIMEN_THUMBNAIL_WIDTH, DIMEN_THUMBNAIL_HEIGHT);
        imageContainer.addView(thumbnail);
    }

    /**
     * Reuses this row for a new item: cancels any slide, resets the box, loads the stored
     * selection silently and sets the slide offset without animation. selectable must not be null,
     * since its isSelected is read.
     */
    public void bind(Selectable selectable, int position, boolean shouldSlide) {
        this.selectable = selectable;
        this.position = position;
        // Canceling fires the old slide's end callbacks, which may hide the box, so the resets
        // below must come after it.
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        // Clears the offset a slide-out leaves behind so the box sits at its home position.
        checkBox.setTranslationX(0);
        checkBox.setVisibility(View.GONE);
        // Does not notify the listener, so no event 40 is sent during bind. Without animation the
        // check mark snaps to full size or to hidden.
        checkBox.setChecked(selectable.isSelected(), false, false);
        // A shifted row shows the box at once instead of sliding it in.
        if (shouldSlide) {
            textContainer.setTranslationX(slideDistance);
            imageContainer.setTranslationX(slideDistance);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            textContainer.setTranslationX(0);
            imageContainer.setTranslationX(0);
        }
    }

    /**
     * Overrides View.setSelected to write the item's selection and animate the box without
     * notifying the box's listener, so no event 40 is sent.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selectable != null)
            selectable.setSelected(selected);
        checkBox.setChecked(selected, false, true);
    }

    /**
     * A simulated tap: CheckClickListener toggles the box, then CheckListener updates the
     * Selectable and sends event 40.
     */
    public final void performCheckClick() {
        if (checkBox != null)
            checkBox.performClick();
    }

    /**
     * 平移文本、缩略图以显示或隐藏选框
     * @param toChecked 是否要显示选框
     * @param listener 平移动画的监听者
     */
    public final void animateSlide(final boolean toChecked, Animator.AnimatorListener listener) {
        // A newer slide replaces a running one; the old listener still gets its cancel and end
        // callbacks.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        // Runs for 500ms on an ease-out curve; toChecked true slides the content right by
        // slideDistance and brings the box in from the left, and false reverses both.
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setInterpolator(new EaseOutQuart());
        slideAnimator.setDuration(500);
        slideAnimator.addUpdateListener(new SlideUpdateListener(this, toChecked));
        slideAnimator.addListener(new SlideAnimatorListener(this, listener, toChecked));
        slideAnimator.start();
    }

    /**
     * Colors are set only here, not in the constructor, so the title and divider keep their
     * default colors until this is called.
     */
    public void onThemeChanged() {
        titleView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_black"));
        divider.setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_10_black"));
    }
}
