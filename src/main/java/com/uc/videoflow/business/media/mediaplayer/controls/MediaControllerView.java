/*
 * Fills the MediaController contract with a view that has no controls of its own. show and hide do
 * nothing, isShowing always reports false, the media player passed in is not kept, and
 * playInMobileNetwork answers true.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.apollo.widget.MediaController;

/*
 * Controller without any controls; it only places itself over the anchor's parent.
 */
public final class MediaControllerView extends FrameLayout implements MediaController {

    public MediaControllerView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(ViewGroup viewGroup) {
        // If the anchor has no ViewGroup parent, nothing is added. A second call on an instance
        // that is already attached would make addView throw, because a view can have only one
        // parent.
        if(viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) viewGroup.getParent();
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            parentGroup.addView(MediaControllerView.this, flp);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
    }

    @Override
    public void show(int i) {
    }

    @Override
    public void show() {
    }

    @Override
    public boolean playInMobileNetwork() {
        return true;
    }
}
