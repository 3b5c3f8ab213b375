/*
 * Full-screen video window that shows a volume guide the first time a volume key is pressed. The
 * constructor sets a black content layer, screen orientation 1 and no swipe-back, and
 * setOverlayView replaces the content with a single view. dispatchKeyEvent intercepts the first
 * volume key-down, sets a preference flag so this happens once, animates the guide in and adjusts
 * the music volume itself. All later key events use the normal dispatch.
 */
package com.uc.videoflow.business.media.mediaplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.uc.framework.BaseWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStyle;
import com.uc.framework.ui.fade.easing.EaseInOutQuart;
import com.uc.prefs.PrefsStore;

public final class VolumeHintView extends BaseWindow {
    public VolumeHintView(Context context, WindowCallbacks callback) {
        super(context, callback, WindowStyle.Type.VIDEO);
        setFullScreenMode();
        setSwipeBackEnabled(false);
        // 0xff000000 is opaque black.
        contentLayer.setBackgroundColor(0xff000000);
        setScreenOrientation(1);

        return;
    }

    public final void setOverlayView(View view) {
        // A null view is ignored and the current content stays; otherwise old children are removed
        // so only the new view remains.
        if (view != null) {
            contentLayer.removeAllViews();
            contentLayer.addView(view, getContentLayoutParams());
        }

        return;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched;
        VolumeGuideView guideView;
        ScaleAnimation scaleAnim;
        ValueAnimator alphaAnim;

        dispatched = true;
        // The first volume key press only shows the volume guide once
        if ((event.getKeyCode() != 25 && event.getKeyCode() != 24)
                || event.getAction() != KeyEvent.ACTION_DOWN ||
                PrefsStore.getBoolean("E2FE17C193BFEED870CBBA53CF8E5C4D", false)) {
            // Non-volume keys (anything but 24 and 25), key-up events and every press after the
            // flag is set take the default dispatch.
            dispatched = super.dispatchKeyEvent(event);
        } else {
            // The flag is set before the guide is built, so the guide is not tried again even when
            // parentLayout is null.
            PrefsStore.setBoolean("E2FE17C193BFEED870CBBA53CF8E5C4D", true);
            guideView = new VolumeGuideView(baseLayer);
            if (guideView.parentLayout != null) {
                // Scales the circle from 30% to full size around its centre over 500 ms, while the
                // animator below fades the guide in from 0 to 1 over the same 500 ms.
                scaleAnim = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setFillAfter(true);
                scaleAnim.setDuration(500);
                scaleAnim.setInterpolator(new AccelerateInterpolator());
                guideView.volumeCircle.setAnimation(scaleAnim);
                scaleAnim.start();
                alphaAnim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                alphaAnim.setDuration(500);
                alphaAnim.setInterpolator(new EaseInOutQuart());
                alphaAnim.addUpdateListener(new VolumeGuideFadeUpdater(guideView));
                alphaAnim.addListener(new VolumeHandShowListener(guideView));
                alphaAnim.start();
            }

            // The key is consumed (dispatched stays true), so the volume change is made here. Key
            // 25 (volume down) lowers the music stream and 24, the only other code that reaches
            // this branch, raises it, with the flag removing sound and vibration.
            AudioManager  audioManager = (AudioManager) getContext().getSystemService("audio");
              if (event.getKeyCode() == 25) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
        }

        return dispatched;
    }
}
