/*
 * Shows a thin banner above the feed that grows from zero to a fixed height and collapses back,
 * carrying one of two hint texts. The state field moves from HIDDEN to SHOWING to SHOWN to HIDING
 * and back to HIDDEN. setShown and hide swap a TipsShowListener or TipsHideListener onto the one
 * shared 350 ms animator and run it forward or in reverse. TipsHeightUpdater turns each frame into
 * layout height, and the end listeners set the final state. A text click hides the banner and
 * reports its type after a delay; the close button only hides it.
 */
package com.uc.videoflow.channel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.action.UpdateNotifier;

/**
 * 下拉下滑过刷新告知的小tips.
 */
public final class RefreshTipsView extends FrameLayout implements UiListener, UpdateNotifier.Listener {

    /**
     * Lifecycle constants for the banner; SHOWING and HIDING mean the animator is running, which
     * hide and setShown test before starting another run.
     */
    public static final class State {
        public static final int SHOWN = 1;
        public static final int HIDDEN = 2;
        public static final int SHOWING = 3;
        public static final int HIDING = 4;

        private static final int[] values = {SHOWN, HIDDEN, SHOWING, HIDING};

        protected State() {
        }
    }

    private TextView textView;

    private ImageView closeButton;

    /**
     * Holds one of State's constants and starts as HIDDEN; the animator end listeners in this
     * package write it as well.
     */
    int state;

    private ValueAnimator animator;

    /**
     * Picks the text: 1 uses infoflow_separator_tips2, 2 the check-update tip, and any other value
     * leaves the text as it is; setShown(true) switches it to 2.
     */
    int mType;

    /**
     * Receives event 230 from the constructor, 232 when a type-2 banner starts hiding, and 38 from
     * TipsReportRunnable after a text click.
     */
    EventListener eventListener;

    /**
     * When true at the end of the show animation, TipsShowListener plays a one-off wobble and
     * clears it.
     */
    boolean shakePending;

    public RefreshTipsView(Context context, EventListener listener) {
        super(context);
        state = State.HIDDEN;
        mType = 1;
        eventListener = listener;

        textView = new TextView(context);
        textView.setTextSize(0, ThemeUtil.getDimension(R.dimen.commen_textsize_12dp));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new TipsClickListener(this));
        // -1 is MATCH_PARENT, so the text and its nine-patch background fill the banner, and the
        // close button sits on top at the right.
        addView(textView, -1, -1);

        closeButton = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding) / 2;
        addView(closeButton, lp);
        closeButton.setOnClickListener(new TipsCloseListener(this));

        int padding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding);
        setPadding(padding, 0, padding, 0);

        // Starts GONE; setShown makes it visible before animating, and TipsHideListener returns it
        // to GONE.
        setVisibility(View.GONE);
        // The animator yields a fraction from 0 to 1; reverse() on a running animator plays back
        // from the current fraction, so hiding mid-show shrinks from the current height.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(350);
        animator.addUpdateListener(new TipsHeightUpdater(this));
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_THEME_CHANGED);

        EventMessage message =
                EventMessage.obtain()
                        .put(EventKeys.REFRESH_TIPS_VIEW, this);
        // The message is recycled right after the call, so the listener must not keep it beyond
        // onEvent.
        eventListener.onEvent(230, message, null);
        message.recycle();

        // Also sets the first text through updateText, so it must run after textView and
        // closeButton exist.
        applyTheme();
    }

    private void applyTheme() {
        textView.setTextColor(ResourceManager.getInstance().theme.getColor("default_grey"));
        textView.setBackgroundDrawable(ThemeUtil.getDrawable("homepage_refresh_tips.9.png"));
        closeButton.setImageDrawable(
                ThemeUtil.getDrawable("homepage_refresh_tips_close.png"));
        // Rebuilding the text lets highlightSeparator pick up the new theme's highlight colour.
        updateText();
    }

    private void updateText() {
        switch (mType) {
            case 1:
                textView.setText(
                        ThemeUtil.getStringById(R.string.infoflow_separator_tips2));
                highlightSeparator();
                break;
            case 2:
                textView.setText(
                        ThemeUtil.getStringById(R.string.infoflow_wemida_checkupdate_tip));
                highlightSeparator();
                break;
            default:
                break;
        }
    }

    /**
     * Colours everything after the first full-width comma (U+FF0C); theme type 2 uses grey, any
     * other type yellow. For "AB，CD" the index is 2 and the span covers characters 3 to 5, so "CD"
     * is coloured.
     */
    private void highlightSeparator() {
        int highlightColor =
                ResourceManager.getInstance().theme.themeType == 2
                        ? ResourceManager.getInstance().theme.getColor("default_grey")
                        : ResourceManager.getInstance().theme.getColor("default_yellow");
        String text = textView.getText().toString();
        int index = text.indexOf("\uff0c");
        // A missing comma (-1) or one at position 0 leaves the text plain.
        if (index > 0) {
            SpannableString ss = new SpannableString(textView.getText());
            ss.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    index + 1,
                    ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }

    }


    /**
     * Does nothing while already HIDDEN or HIDING; otherwise it installs the hide end listener and
     * runs the animator backward.
     */
    public final void hide(boolean withAnimation) {
        if (state != State.HIDDEN && state != State.HIDING) {
            // Dropping the listeners removes a pending TipsShowListener, so an interrupted show
            // never marks SHOWN; the height update listener is kept because it is registered
            // separately.
            animator.removeAllListeners();
            animator.addListener(new TipsHideListener(this));
            animator.reverse();
            state = State.HIDING;

            if (mType == 2) {
                eventListener.onEvent(232, null, null);
            }
        }
    }

    @Override
    public final void onNotification(DispatchEvent event) {
        if (event.id == FrameworkConstants.NOTIFY_THEME_CHANGED) {
            applyTheme();
        }
    }

    /**
     * A type-2 banner that is visible or animating ignores a show request, so a show during HIDING
     * is dropped. From HIDDEN with type 1, it switches to type 2, sets the text and starts growing
     * (SHOWING). setShown(false) hides only a type-2 banner.
     */
    @Override
    public final void setShown(boolean shown) {
        if (shown) {
            if (state != State.HIDDEN && 2 == mType) {
                return;
            }
            // If a type-1 banner is already showing, this swaps the text to type 2 in place
            // without animating, because the state is not HIDDEN.
            if (2 != mType) {
                mType = 2;
                updateText();
            }
            if (state == State.HIDDEN) {
                animator.removeAllListeners();
                animator.addListener(new TipsShowListener(this));
                setVisibility(View.VISIBLE);
                animator.start();
                state = State.SHOWING;
            }
        } else {
            if (2 == mType) {
                hide(true);
            }
        }
    }
}
