/*
 * Applies the ResumeState values that the router binds to view 5. The icon name is stored on the
 * centre hint and on the button, the themed drawable is loaded into the button's icon view, and
 * the button is made visible or gone. A null state or any other view id is ignored. The router
 * must bind only ResumeState values here, or the cast fails.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;
import com.uc.videoflow.channel.widget.videocard.ResumeButton;

final class ResumeStateListener implements ViewBinder.BinderCallback {
    final PlayerCenterHint hint;

    ResumeStateListener(PlayerCenterHint playercenterhint) {
        hint = playercenterhint;
    }

    @Override
    public final void onBind(int eventId, Object state) {
        PlayerCenterHint.ResumeState resumeState = (PlayerCenterHint.ResumeState) state;
        if (resumeState != null) {
            switch (eventId) {
            case 5:
                hint.resumeIconName = resumeState.iconName;
                ResumeButton resumeButton = hint.resumeButton;
                // Both names are kept equal, so onDestroy's applyTheme and later bindings see the
                // same current icon.
                resumeButton.iconName = hint.resumeIconName;
                ThemeUtil.setImageWithFilter(resumeButton.iconView, ThemeUtil.getDrawable(resumeButton.iconName));
                hint.resumeButton.setVisibility(resumeState.visible ? View.VISIBLE : View.GONE);
                break;

            default:
                break;
            }
        }
    }

}
