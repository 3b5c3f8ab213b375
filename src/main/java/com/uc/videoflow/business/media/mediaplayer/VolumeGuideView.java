/*
 * Builds the volume gesture guide inside a parent layout. A centred column holds a rounded volume
 * circle, containing an icon and a hidden green bar, above the instruction text; to its right sits
 * a track column with two track images and a hand icon. The class only creates views and computes
 * the shared positions handMinTop, handMaxTop and track2Top. The animation listeners in this
 * package read and change these package-private fields. The stages run in order: the hand moves up
 * with track1 (VolumeHandShowListener, VolumeHandMoveUpdater), then track2 moves down
 * (TrackShowListener, TrackMoveUpdater), then the guide shrinks and fades (GuideHideListener,
 * GuideFadeUpdater).
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class VolumeGuideView {
    private LinearLayout guideContainer;
    /**
     * The animation listeners read and write the package-private views and positions; the private
     * views are used only during construction.
     */
    FrameLayout volumeCircle;
    android.view.ViewGroup parentLayout;
    private ImageView volumeIcon;
    private FrameLayout trackContainer;
    ImageView hand;
    ImageView track2;
    ImageView track1;
    int handMinTop;
    int handMaxTop;
    View volumeBar;
    TextView guideText;
    /**
     * The starting top margin of track2, which TrackMoveUpdater moves toward handMaxTop.
     */
    int track2Top;

    public VolumeGuideView(android.view.ViewGroup parent) {
        parentLayout = parent;
        // With a null parent, the circle, bar, text and guide container are never created, so
        // those fields stay null; the track column below is still built but is not attached.
        if (parentLayout != null) {
            guideContainer = new LinearLayout(ContextHolder.mContext);
            guideContainer.setOrientation(LinearLayout.VERTICAL);
            // The fixed id lets the track column be placed RIGHT_OF this container; such rules
            // take effect only when the parent is a RelativeLayout.
            guideContainer.setId(GUIDE_CONTAINER_ID);
            volumeCircle = new FrameLayout(ContextHolder.mContext);
            volumeCircle.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeUtil.dipToPixel(2),
                    ThemeManager.getInstance().theme.getColor("video_top_bg_start_color"))
            );
            // A 98 dp square circle; the bar inside uses this width minus two 15 dp margins, 68
            // dp, which is the same width the updaters animate.
            LinearLayout.LayoutParams volumeCircleParams = new LinearLayout.LayoutParams(ThemeUtil.dipToPixel(98),
                    ThemeUtil.dipToPixel(98));
            volumeCircleParams.gravity = Gravity.CENTER;
            guideContainer.addView(volumeCircle, volumeCircleParams);
            volumeIcon = new ImageView(ContextHolder.mContext);
            volumeIcon.setImageDrawable(ThemeUtil.getDrawable("guide_volume.png"));
            volumeCircle.addView(volumeIcon,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            volumeBar = new View(ContextHolder.mContext);
            volumeBar.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeUtil.dipToPixel(2),
                    ThemeManager.getInstance().theme.getColor("default_green")));
            // Hidden until VolumeHandShowListener shows it; VolumeHandMoveUpdater then drives its
            // width up from 0.
            volumeBar.setVisibility(View.GONE);
            FrameLayout.LayoutParams volumeBarParams = new FrameLayout.LayoutParams(ThemeUtil.dipToPixel(98 - 15 - 15),
                    ThemeUtil.dipToPixel(2));
            volumeBarParams.leftMargin = ThemeUtil.dipToPixel(15);
            volumeBarParams.rightMargin = ThemeUtil.dipToPixel(15);
            volumeBarParams.bottomMargin = ThemeUtil.dipToPixel(19);
            volumeBarParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            volumeCircle.addView(volumeBar, volumeBarParams);
            guideText = new TextView(ContextHolder.mContext);
            guideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.dipToPixel(15));
            guideText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
            // A fixed instruction string shown under the circle, with its colour and size taken
            // from the theme.
            guideText.setText("上下滑动，调节音量");
            LinearLayout.LayoutParams guideTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            guideTextParams.topMargin = ThemeUtil.dipToPixel(15);
            guideTextParams.gravity = Gravity.CENTER;
            guideContainer.addView(guideText, guideTextParams);
            RelativeLayout.LayoutParams guideContainerParams = new RelativeLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            guideContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parentLayout.addView(guideContainer, guideContainerParams);
        }

        // The hand's highest top margin, 48*2-4 = 92 dp; VolumeHandMoveUpdater moves the hand up
        // to here.
        handMinTop = ThemeUtil.dipToPixel(48 * 2 - 4);
        trackContainer = new FrameLayout(ContextHolder.mContext);
        track2 = new ImageView(ContextHolder.mContext);
        track2.setBackgroundDrawable(ThemeUtil.getDrawable("guide_track_2.9.png"));
        // Starts hidden at 0.3 alpha; TrackShowListener shows it and fades it up to 1.
        track2.setAlpha(0.3f);
        track2.setVisibility(View.GONE);
        FrameLayout.LayoutParams track2Params = new FrameLayout.LayoutParams
                (ThemeUtil.dipToPixel(6),
                        ThemeUtil.dipToPixel(78));
        // 92 - 78 + 6 = 20 dp, so the 78 dp track ends 6 dp below handMinTop, just under the
        // hand's raised position.
        track2Top = ThemeUtil.dipToPixel(48 * 2 - 4) - ThemeUtil.dipToPixel(78) + ThemeUtil.dipToPixel(6);
        track2Params.topMargin = track2Top;
        track2Params.gravity = Gravity.TOP | Gravity.LEFT;
        trackContainer.addView(track2, track2Params);
        // shorter of the two screen dimensions
        int minHeight = DeviceInfo.screenHeight >= DeviceInfo.screenWidth ? DeviceInfo.screenWidth : DeviceInfo.screenHeight;
        track1 = new ImageView(ContextHolder.mContext);
        track1.setBackgroundDrawable(ThemeUtil.getDrawable("guide_track_1.9.png"));
        track1.setAlpha(0.3f);
        FrameLayout.LayoutParams trackParams = new FrameLayout.LayoutParams(ThemeUtil.dipToPixel(6),
                ThemeUtil.dipToPixel(78));
        // Example: if dipToPixel(n) returned 3n and the shorter screen side were 1080 px, this
        // would be 1080 - 276 - 234 = 570 px. Both track1 and the hand start at this margin.
        handMaxTop = minHeight - ThemeUtil.dipToPixel(48 * 2 - 4) - ThemeUtil.dipToPixel(78);
        trackParams.topMargin = handMaxTop;
        trackParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        trackContainer.addView(track1, trackParams);
        hand = new ImageView(ContextHolder.mContext);
        hand.setImageDrawable(ThemeUtil.getDrawable("guide_volume_hand.png"));
        FrameLayout.LayoutParams handParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        // The hand starts level with track1's top, so VolumeHandMoveUpdater can move both with one
        // margin value.
        handParams.topMargin = handMaxTop;
        trackContainer.addView(hand, handParams);
        RelativeLayout.LayoutParams trackContainerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 47 dp gap from the guide column; the RIGHT_OF anchor exists only when the parent was
        // non-null.
        trackContainerParams.leftMargin = ThemeUtil.dipToPixel(47);
        trackContainerParams.addRule(RelativeLayout.RIGHT_OF, GUIDE_CONTAINER_ID);
        if (parentLayout != null) {
            parentLayout.addView(trackContainer, trackContainerParams);
        }
    }

    /**
     * The view id given to guideContainer and referenced by the track column's RIGHT_OF rule.
     */
    private static final int GUIDE_CONTAINER_ID = 1193046;
}
