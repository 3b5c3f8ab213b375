/*
 * Builds a dimmed overlay for a video card. It has a hidden top row with a round image and a
 * message, a centred row with a replay button and a hidden follow button, and a black scrim above
 * everything whose alpha setFraction sets. As a player progress listener it reacts only to
 * commands for its own video, or to any command when videoId is null. Command 10011 sends event
 * 353 with state false and shows the overlay; 10012 sends 353 with state true. Tapping replay
 * hides the overlay and sends 351 through the same dispatcher.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.business.media.VideoPlayManager;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.PressAlphaDrawable;

public final class VideoGuideView extends OverlayView implements PlayerState.ProgressListener {
    private LinearLayout guideRow;
    private CircleImageView spinner;
    private TextView messageText;
    private View scrim;
    private LinearLayout replayButton;
    private LinearLayout followButton;
    String videoId;
    /**
     * Package-visible so that ReplayClickListener can send events through it.
     */
    EventListener dispatcher;
    private int iconAlpha;

    public VideoGuideView(Context context, EventListener listener) {
        super(context);
        dispatcher = listener;
        // Must be set before the icons below are built, because createIcon reads it.
        iconAlpha = 0xff;
        guideRow = new LinearLayout(getContext());
        // Orientation 0 is horizontal, which places the round image to the left of the message.
        guideRow.setOrientation(0);
        guideRow.setVisibility(View.GONE);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
        // 0x31 is top with horizontal centring.
        rowParams.gravity = 0x31;
        rowParams.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(guideRow, rowParams);
        spinner = new CircleImageView(getContext());
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32));
        // 0x11 centres the image vertically in the row.
        spinnerParams.gravity = 0x11;
        spinnerParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        guideRow.addView(spinner, spinnerParams);
        messageText = new TextView(getContext());
        messageText.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
        messageText.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        guideRow.addView(messageText, textParams);
        // Orientation 1 is vertical, so each button's icon sits above its label.
        replayButton = createLinearLayout(context, 1);
        replayButton.setGravity(17);
        FrameLayout replayIcon = new FrameLayout(getContext());
        // The refresh icon fills a grey dot drawn at the same 32 dimension, and the dot's frame is
        // laid out in a 48 cell.
        replayIcon.setBackgroundDrawable(DrawableUtils.createDotDrawable(ThemeManager.getInstance().currentTheme.getColor("default_grey"), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32)));
        replayIcon.addView(createIcon(context, "iconRefresh_wt.png"), new FrameLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), 0x11));
        replayButton.addView(replayIcon, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48));
        replayButton.addView(createGuideText(context, R.string.video_guide_replay), -2, -2);
        followButton = createLinearLayout(context, 1);
        followButton.setGravity(17);
        followButton.setVisibility(View.GONE);
        FrameLayout followIcon = new FrameLayout(getContext());
        followIcon.setBackgroundDrawable(DrawableUtils.createDotDrawable(ThemeManager.getInstance().currentTheme.getColor("default_blue"), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32)));
        // The follow icon is half the dot's size and centred on it.
        followIcon.addView(createIcon(context, "video_wemedia_follow.png"), new FrameLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0x11));
        followButton.addView(followIcon, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32));
        followButton.addView(createGuideText(context, R.string.video_guide_follow), -2, -2);
        LinearLayout buttonRow = createLinearLayout(context, 0);
        buttonRow.addView(replayButton, -2, -2);
        buttonRow.addView(followButton, -2, -2);
        // The horizontal button row is centred in the overlay.
        addView(buttonRow, new FrameLayout.LayoutParams(-2, -2, 17));
        replayButton.setOnClickListener(new ReplayClickListener(this));
        scrim = new View(getContext());
        // Opaque black, added last so it draws over every other child; it starts fully
        // transparent.
        scrim.setBackgroundColor(-16777216);
        scrim.setAlpha(0.0F);
        addView(scrim, -1, -1);
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_75_black"));
        // Because the overlay is clickable, it consumes taps outside its buttons instead of
        // passing them to the views behind.
        setClickable(true);
    }

    private static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    private static TextView createGuideText(Context context, int textId) {
        TextView view = new TextView(context);
        view.setTextColor(-1);
        view.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_video_guide_text_size));
        // A non-positive id leaves the label without text.
        if (textId > 0) {
            view.setText(ThemeUtil.getStringById(textId));
        }
        // Top padding separates the label from the icon above it.
        view.setPadding(0, (int)ThemeUtil.getDimensionSize(R.dimen.video_guide_margin_top), 0, 0);
        return view;
    }

    private ImageView createIcon(Context context, String drawableName) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(getResources(), ThemeUtil.getDrawable(drawableName), iconAlpha)));
        return view;
    }

    @Override
    public final void setFraction(float fraction) {
        scrim.setAlpha(fraction);
    }

    public final void setShown(boolean flag) {
        if (flag) {
            // 0 is VISIBLE and 8 is GONE. Showing skips the call when the view is already visible,
            // while hiding always sets GONE.
            if (getVisibility() != 0) {
                setVisibility(0);
            }
        } else {
            setVisibility(8);
        }
    }

    @Override
    public final void reset() {
        setShown(false);
    }

    @Override
    public final void onProgress(int command) {
        // The player's last URL is the value videoId is compared against.
        String currentUrl = VideoPlayManager.getInstance().lastUrl;
        // Ignore commands that belong to another video
        if (videoId != null && !videoId.equals(currentUrl)) {
            return;
        }
        switch (command) {
            // State false is sent first, then the overlay is shown. The message is recycled right
            // after handleEvent returns, so listeners must not keep it.
            case 10011: 
                EventMessage falseMessage = EventMessage.obtain();
                falseMessage.put(EventKeys.KEY_STATE, false);
                dispatcher.handleEvent(353, falseMessage, null);
                falseMessage.recycle();
                setShown(true);
                return;

            // State true is sent without changing visibility; any other command does nothing.
            case 10012: 
                EventMessage trueMessage = EventMessage.obtain();
                trueMessage.put(EventKeys.KEY_STATE, true);
                dispatcher.handleEvent(353, trueMessage, null);
                trueMessage.recycle();
                break;
        }
    }

}
