/*
 * Horizontally scrolling strip of channel tabs. setChannels turns ChannelItems into tabs and flags
 * the next onLayout to scroll the selected tab into view. Selecting a tab sends event 200 to the
 * listener and animates the strip toward centring that tab. ScrollAnimator moves the tabs with
 * offsetTabs and keeps scrollOffset in step, and onScrollFinished runs when that animation ends
 * or, if no scroll is needed, 100 ms later through ScrollRunnable. notifyMorePercent reports
 * through event 222 how far the last tab has been pulled in from the right edge, and drawEdges
 * paints fades over both ends while fading is on.
 */
package com.uc.videoflow.channel.widget.channel.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.base.ScrollableTabStrip;
import com.uc.videoflow.channel.widget.base.TabItemView;
import com.uc.videoflow.channel.widget.base.TabStrip;
import com.uc.videoflow.channel.widget.channel.bar.ChannelBar;
import com.uc.videoflow.channel.widget.channel.bar.ChannelTitleFade;

import java.util.ArrayList;
import java.util.List;

public class ChannelStrip extends ScrollableTabStrip {
    private final int animationDuration;
    private EventListener callback;
    public ChannelTitleFade.FadeListener fadeListener;
    private boolean fadeEnabled;
    private ChannelTitleFade leftFade;
    private boolean needsScrollToSelected;
    private ChannelTitleFade rightFade;
    private ScrollAnimator scrollAnimator;

    public ChannelStrip(Context context, List list, EventListener eventListener) {
        super(context);
        this.animationDuration = 200;
        this.callback = eventListener;
        this.fadeEnabled = false;
        if (this.fadeListener != null) {
            this.fadeListener.onFadeChanged(false);
        }
        // Half the shorter screen side, e.g. 540 on a 1080 x 1920 screen; notifyMorePercent
        // divides by it.
        this.overscrollRange = (DeviceInfo.screenWidth < DeviceInfo.screenHeight ? DeviceInfo.screenWidth : DeviceInfo.screenHeight) / 2;
        // Runs before setChannels, so the tabs built there are styled in createTab rather than
        // here.
        applyTheme();
        setChannels(list, 0);
        this.scrollAnimator = new ScrollAnimator();
        this.highlightSelected = false;
    }

    @Override
    protected final void drawEdges(Canvas canvas) {
        // Both fades are created on first draw. The canvas is shifted by the scroll position so
        // the fades stay fixed at the visible edges while the tabs move under them.
        if (this.fadeEnabled) {
            canvas.save();
            canvas.translate((float) getScrollX(), (float) getScrollY());
            if (this.leftFade == null) {
                this.leftFade = new ChannelTitleFade(this);
                ChannelTitleFade channelTitleFade = this.leftFade;
                channelTitleFade.mType = 0;
                channelTitleFade.offsetX = ChannelBar.getDefaultGrey();
                // Half the brand icon margin, truncated, becomes offsetY, and twice that becomes
                // the edge size, so an odd margin loses a pixel: 9 gives 4 and 8.
                int halfMargin = (int) (((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_brand_title_icon_left_margin)) * 0.5d);
                this.leftFade.fadeEdgeSize = halfMargin + halfMargin;
                this.leftFade.offsetY = halfMargin;
            }
            this.leftFade.drawFade(canvas, getWidth(), getHeight());
            if (this.rightFade == null) {
                this.rightFade = new ChannelTitleFade(this);
                this.rightFade.offsetX = ChannelBar.getDefaultGrey();
                // The right fade's edge size is 1.5 times the dimension, truncated: 10 gives 15.
                this.rightFade.fadeEdgeSize = (int) (((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_view_fade_edge_size)) * 1.5d);
            }
            this.rightFade.drawFade(canvas, getWidth(), getHeight());
            canvas.restore();
        }
    }

    public final void setChannels(List list, int index) {
        // Calls made off the main looper are flagged through the assertion helper, since the tab
        // views must be changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UCAssert.mustNotNull(null);
        }
        // A null list leaves the tabs and indices unchanged.
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            for (ChannelItem channelItem : (List<ChannelItem>) list) {
                String name = channelItem.name;
                // Items with an empty name get no tab, so index counts positions among the
                // remaining tabs: with names "A", "", "B", index 1 selects B.
                if (!StringUtils.isEmpty(name)) {
                    TabStrip.TabData tabData = new TabStrip.TabData();
                    tabData.title = name;
                    tabData.tabId = channelItem.id;
                    arrayList.add(tabData);
                }
            }
            setTabs(arrayList);
            selectTab(index);
            this.currentIndex = index;
            this.lastIndex = index;
            // The scroll itself waits for onLayout, when tab positions are known.
            this.needsScrollToSelected = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.needsScrollToSelected) {
            // Cleared first, so this scroll happens once per setChannels.
            this.needsScrollToSelected = false;
            View view = null;
            int index = this.selectedIndex;
            if (isValidIndex(index)) {
                view = getChildAt(index);
            }
            if (view != null) {
                view.getLeft();
                // Scroll just enough to bring the selected tab into the visible range.
                if (getChildCount() > 1 && isScrollable()) {
                    int left = view.getLeft();
                    int right = view.getRight();
                    int start = this.leftBound;
                    int end = getWidth() - this.rightInset;
                    int delta;
                    // Example: leftBound 0, width 1080, rightInset 0 and a tab at 1000..1200 give
                    // delta -120, bringing the tab flush with the right edge.
                    if (left < start) {
                        delta = start - left;
                    } else if (right > end) {
                        delta = end - right;
                    } else {
                        delta = 0;
                    }
                    View firstChild = getChildAt(0);
                    View lastChild = getChildAt(getChildCount() - 1);
                    if (firstChild != null && lastChild != null) {
                        // If the shift would move the first tab past the left bound, the delta is
                        // cut to align that tab. Otherwise, if it would leave the last tab short
                        // of the right bound, it is cut to align that one. Only one of the two
                        // cuts applies.
                        if (firstChild.getLeft() + delta > start) {
                            delta = start - firstChild.getLeft();
                        } else if (lastChild.getRight() + delta < end) {
                            delta = end - lastChild.getRight();
                        }
                        if (delta != 0) {
                            // offsetTabs moves the views first, and setScrollOffset then receives
                            // the previous offset plus the same delta, keeping both in step.
                            offsetTabs(delta);
                            int offset = delta + this.scrollOffset;
                            this.isFlinging = false;
                            setScrollOffset(offset);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void resetTabs() {
        super.resetTabs();
    }

    @Override
    protected void styleTab(TabItemView tab) {
        // Other tab types keep their look. Title views get pixel-sized text, horizontal padding
        // and the grey/black pair from applyDefaultColors, a pair that ChannelSelectStrip
        // replaces.
        if (tab instanceof ChannelTitleView) {
            int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_font_size);
            int dimensionSize2 = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTitleView) tab).setTitleSize((float) dimensionSize);
            tab.setPadding(dimensionSize2, 0, dimensionSize2, 0);
            ((ChannelTitleView) tab).applyDefaultColors();
        }
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Re-styles the existing tabs and refreshes the colour held by any fade already created;
        // fades not yet built read it when drawEdges creates them.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof TabItemView) {
                styleTab((TabItemView) childAt);
            }
        }
        if (this.rightFade != null) {
            this.rightFade.offsetX = ChannelBar.getDefaultGrey();
        }
        if (this.leftFade != null) {
            this.leftFade.offsetX = ChannelBar.getDefaultGrey();
        }
    }

    @Override
    protected final void notifyMorePercent() {
        // Reports nothing until the strip has a width, has more than one tab and can scroll.
        if (getWidth() > 0 && this.overscrollRange > 0 && getChildCount() > 1 && isScrollable()) {
            int right = getChildAt(getChildCount() - 1).getRight();
            int width = getWidth() - this.rightInset;
            float morePercent = 0.0f;
            if (right < width) {
                // The gap between the last tab and the right edge, as a fraction of
                // overscrollRange and not clamped: width 1080, rightInset 0, last tab ending at
                // 810 and range 540 give 0.5. The fraction is 0 while the last tab reaches the
                // edge.
                morePercent = ((float) (width - right)) / ((float) this.overscrollRange);
            }
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.MORE_PERCENT, morePercent);
            this.callback.handleEvent(222, message, null);
            message.recycle();
        }
    }

    @Override
    protected final void onTabSelected(int position, int previous) {
        super.onTabSelected(position, previous);
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.POSITION, position);
        // CLICK is false when the already selected tab is chosen again. The message is recycled as
        // soon as handleEvent returns.
        message.put(EventKeys.CLICK, position != previous);
        this.callback.handleEvent(200, message, null);
        message.recycle();
        // Centring starts only after the listener has been told about the selection.
        centerSelected();
    }

    @Override
    protected TabItemView createTab(TabStrip.TabData tabData, int i) {
        TabItemView channelTitleView = new ChannelTitleView(getContext());
        if (tabData != null) {
            // A null or empty title shows as an empty string.
            String title = TextUtils.isEmpty(tabData.title) ? "" : tabData.title;
            ((ChannelTitleView) channelTitleView).setText(title);
        }
        channelTitleView.setOnClickListener(this);
        if (tabData != null) {
            styleTab(channelTitleView);
            // The tab id is the channel id, so a tab maps back to its channel.
            channelTitleView.setTabId(tabData.tabId);
        }
        return channelTitleView;
    }

    @Override
    public final void onTabsScrolled(int offset, int previousOffset) {
        super.onTabsScrolled(offset, previousOffset);
        // onScrollFinished runs right after centring starts, in addition to the later call from
        // the animation end or ScrollRunnable.
        centerSelected();
        onScrollFinished();
    }

    // Animates the strip so the selected tab is centred, clamped to the content edges.
    private void centerSelected() {
        int index = this.selectedIndex;
        // An index past the last tab does nothing; a negative index yields a null child and is
        // skipped by the null check.
        if (index < getChildCount()) {
            View selected = getChildAt(index);
            View firstChild = getChildAt(0);
            View lastChild = getChildAt(getChildCount() - 1);
            if (selected != null && firstChild != null && lastChild != null) {
                int center = visibleWidth / 2;
                // Example: visibleWidth 1000 puts the centre at 500; a tab at 700..900 has its
                // midpoint at 800, so delta is -300.
                int delta = center - ((selected.getLeft() + selected.getRight()) / 2);
                int start = this.leftBound;
                int end = getWidth() - this.rightInset;
                // When every tab already fits between the bounds, or the tabs have no positions
                // yet (both edges 0), nothing is scrolled and only onScrollFinished runs, 100 ms
                // later.
                if (firstChild.getLeft() >= start && lastChild.getRight() <= end
                        || firstChild.getLeft() == 0 && lastChild.getRight() == 0) {
                    postDelayed(new ScrollRunnable(this), 100);
                } else {
                    // Both cuts run in turn and the right-edge one wins. Continuing the example, a
                    // last tab ending at 1100 with the end at 1080 turns -300 into -20.
                    if (firstChild.getLeft() + delta > start) {
                        delta = start - firstChild.getLeft();
                    }
                    if (lastChild.getRight() + delta < end) {
                        delta = end - lastChild.getRight();
                    }
                    if (delta != 0) {
                        ScrollAnimator scrollAnimator2 = this.scrollAnimator;
                        // A running animation is cancelled before its fields are reset, so its
                        // remaining frames cannot mix the old distance with the new offset. If it
                        // was running, the cancel also reaches ScrollEndListener.
                        scrollAnimator2.cancel();
                        scrollAnimator2.scrollDistance = delta;
                        scrollAnimator2.scrolledOffset = 0;
                        this.scrollAnimator.start();
                    }
                }
            }
        }
    }

    /**
     * Animator that spreads one scroll of scrollDistance pixels over 200 ms with linear timing;
     * scrolledOffset holds how much of it has been applied so far.
     */
    public final class ScrollAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        int scrolledOffset;
        int scrollDistance;

        public ScrollAnimator() {
            setInterpolator(new LinearInterpolator());
            setDuration(200);
            setFloatValues(0.0f, 1.0f);
            addUpdateListener(this);
            addListener(new ScrollEndListener(this, ChannelStrip.this));
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Each frame moves by the target so far minus what was already applied, so the int
            // steps add up to scrollDistance. For -20, fraction 0.5 moves -10 and fraction 1 moves
            // the remaining -10.
            int interpolation = (int) ((this.scrollDistance * valueAnimator.getInterpolator().getInterpolation(((Float) valueAnimator.getAnimatedValue()).floatValue())) - ((float) this.scrolledOffset));
            this.scrolledOffset += interpolation;
            ChannelStrip.this.offsetTabs(interpolation);
            ChannelStrip.this.setScrollOffset(ChannelStrip.this.scrollOffset + interpolation);
            ChannelStrip.this.invalidate();
        }
    }

    /**
     * Text tab that grows up to 1.2 times its size and blends its colour as selection progress
     * goes from 0 to 1, with an optional tip dot.
     */
    public static final class ScalingTextView extends TabStrip.TextTab {
        public int normalColor;
        public boolean scaleEnabled = true;
        public int selectedColor;

        public ScalingTextView(Context context) {
            super(context);
            setIncludeFontPadding(false);
        }
        /** Whether this tab is the selected one (shown in the selected colour). */
        public boolean highlighted;
        private boolean tipVisible;
        private android.graphics.Paint tipPaint;

        /** Shows or hides the red dot of a new-content tip at the tab's top right. */
        public final void setTipVisible(boolean visible) {
            this.tipVisible = visible;
            invalidate();
        }

        /** Shows the tab at the given selection progress (1 = fully selected). */
        public final void applyScale(float progress) {
            setSelectionProgress(progress);
        }

        /**
         * Returns the tab to scale 1 and its normal colour.
         */
        public final void deselect() {
            this.highlighted = false;
            setSelectionProgress(0.0f);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.tipVisible) {
                if (this.tipPaint == null) {
                    this.tipPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    this.tipPaint.setColor(Color.RED);
                }
                // The centre is inset by the 3 dip radius, so the circle touches the top and right
                // edges.
                float radius = ThemeUtil.dipToPixel(3.0f);
                canvas.drawCircle(getWidth() - radius, radius, radius, this.tipPaint);
            }
        }

        @Override
        public final void setSelectionProgress(float progress) {
            this.progress = progress;
            if (this.scaleEnabled) {
                // Progress 0 gives scale 1, 0.5 about 1.1 and 1 about 1.2. With scaleEnabled false
                // only the colour changes.
                float scale = (0.20000005f * this.progress) + 1.0f;
                setScaleX(scale);
                setScaleY(scale);
            }
            // Each ARGB channel is interpolated linearly between normalColor and selectedColor and
            // truncated toward zero.
            float red = (((float) Color.red(this.selectedColor)) * progress) + (((float) Color.red(this.normalColor)) * (1.0f - progress));
            float green = (((float) Color.green(this.selectedColor)) * progress) + (((float) Color.green(this.normalColor)) * (1.0f - progress));
            float blue = (((float) Color.blue(this.selectedColor)) * progress) + (((float) Color.blue(this.normalColor)) * (1.0f - progress));
            setTextColor(Color.argb((int) ((progress * ((float) Color.alpha(this.selectedColor))) + ((1.0f - progress) * ((float) Color.alpha(this.normalColor)))), (int) red, (int) green, (int) blue));
        }
    }
}
