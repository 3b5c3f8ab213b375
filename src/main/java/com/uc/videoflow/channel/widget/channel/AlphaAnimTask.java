/*
 * Fades the channel tab bar through the animator and dimmed flag it shares with ChannelView. A
 * true flag fades the bar to 0.1 alpha over 2000 ms, and false brings it back to 1.0 over 200 ms.
 * Any running fade is cancelled first. When the bar is already in the requested state, the alpha
 * is set directly without animating.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ObjectAnimator;

final class AlphaAnimTask implements Runnable {
    final ChannelView channelView;
    final boolean visible;

    AlphaAnimTask(ChannelView v, boolean flag) {
        channelView = v;
        visible = flag;
    }

    @Override
    public final void run() {
        // Cancelling first means two quick requests never run two animators on the same property.
        if (channelView.alphaAnimator != null) {
            channelView.alphaAnimator.cancel();
            channelView.alphaAnimator = null;
        }
        if (visible) {
            // Already dimmed: snap straight to 0.1 rather than restarting from the current alpha.
            if (channelView.dimmed) {
                channelView.getTabBar().setAlpha(0.1f);
                return;
            }
            channelView.dimmed = true;
            // The fade starts from the bar's current alpha, so an interrupted fade continues from
            // where it stopped.
            channelView.alphaAnimator = ObjectAnimator.ofFloat(channelView.getTabBar(), "alpha", new float[]{channelView.getTabBar().getAlpha(), 0.1f});
        } else {
            if (!channelView.dimmed) {
                channelView.getTabBar().setAlpha(1.0f);
                return;
            }
            channelView.dimmed = false;
            channelView.alphaAnimator = ObjectAnimator.ofFloat(channelView.getTabBar(), "alpha", new float[]{channelView.getTabBar().getAlpha(), 1.0f});
        }
        channelView.alphaAnimator.setDuration(visible ? 2000 : 200);
        channelView.alphaAnimator.start();
    }
}
