/*
 * Overlays a control layer on a card's video and drives it from two sources: taps on the cover and
 * playback callbacks. Both paths go through show and hide, which run 200 ms alpha animations on
 * the whole view and attach show and hide listeners. The visible flag picks the direction of a
 * tap, and coverEnabled gates both sources. reset returns everything to hidden for the next video.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;

/**
 * Controls laid over the video of a card while it is paused: a top bar (title, author, favorite,
 * more) and a bottom bar with the resume button. They fade in when playback pauses and out when
 * it plays again; a tap on the cover toggles them.
 */
public final class VideoCoverView extends FrameLayout implements View.OnClickListener,
        PlayerState.PlaybackListener, PlayerState.ProgressListener {
    final VideoCardView card;
    final LinearLayout topBar;
    final LinearLayout bottomBar;
    final TextView titleView;
    final TextView authorView;
    final TextView favoriteView;
    final TextView moreView;
    final ResumeButton resumeButton;
    View overlayView;
    String videoId;
    /**
     * When false, taps and playback changes leave the bars as they are; reset turns it back on.
     */
    boolean coverEnabled = true;
    /**
     * Chooses between show and hide on a tap or a playback change; reset clears it.
     */
    boolean visible;
    int progress;

    public VideoCoverView(Context context, VideoCardView card) {
        super(context);
        this.card = card;
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        titleView = createLabel(context);
        // A zero width with weight 1 lets the title take whatever space the other three labels
        // leave.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        authorView = createLabel(context);
        topBar.addView(authorView);
        favoriteView = createLabel(context);
        topBar.addView(favoriteView);
        moreView = createLabel(context);
        topBar.addView(moreView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER);
        resumeButton = new ResumeButton(context);
        bottomBar.addView(resumeButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Both bars start hidden, while the frame itself stays clickable so the first tap can
        // bring them in.
        applyVisibility(GONE, topBar, bottomBar);
        setOnClickListener(this);
        updateTheme();
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        label.setSingleLine(true);
        return label;
    }

    /**
     * Null entries are skipped, so callers may pass views that do not exist.
     */
    static void applyVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Back to the first state of a new video: bars hidden, no dimming.
     */
    public final void reset() {
        // Clears any view animation set on the cover before the bars are hidden.
        clearAnimation();
        applyVisibility(GONE, topBar, bottomBar);
        setBackgroundColor(Color.TRANSPARENT);
        visible = false;
        coverEnabled = true;
    }

    public final void updateTheme() {
        int color = ThemeManager.getInstance().theme.getColor("absolute_white");
        titleView.setTextColor(color);
        authorView.setTextColor(color);
        favoriteView.setTextColor(color);
        moreView.setTextColor(color);
    }

    final void show() {
        // The bars become visible before the fade starts, so they are drawn as the view's alpha
        // rises from 0 to 1.
        applyVisibility(VISIBLE, topBar, bottomBar);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        animator.setDuration(200L);
        animator.addListener(new ViewShowListener(this));
        animator.start();
    }

    final void hide() {
        // The bars are not hidden here: only the view's alpha goes from 1 to 0, and the hide
        // listener is attached for the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        animator.setDuration(200L);
        animator.addListener(new ViewHideListener(this));
        animator.start();
    }

    /**
     * Called when the hide animation has ended: the cover no longer dims the video.
     */
    final void onHidden() {
        // Alpha goes back to 1 after fading to 0. The bars' visibility is not changed here.
        setBackgroundColor(Color.TRANSPARENT);
        setAlpha(1.0f);
    }

    @Override
    public final void onClick(View view) {
        if (!coverEnabled) {
            return;
        }
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public final void onPlaybackChanged(boolean playing, boolean seeking, boolean paused, int duration, int position, boolean tracking) {
        if (!coverEnabled) {
            return;
        }
        // Pausing calls show only when the bars are not up, and playing calls hide only when they
        // are, so repeated callbacks do not restart a fade. A callback that is neither paused nor
        // playing changes nothing.
        if (paused && !visible) {
            show();
        } else if (playing && visible) {
            hide();
        }
    }

    @Override
    public final void onProgress(int percent) {
        progress = percent;
    }
}
