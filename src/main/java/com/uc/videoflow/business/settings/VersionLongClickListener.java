/*
 * Handles a long press on the about screen's upper text line. It shows a tip with the fixed build
 * string followed by " release", and copies the bare string, without that suffix, to the
 * clipboard.
 */
package com.uc.videoflow.business.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.uc.framework.ui.widget.tip.TipManager;

final class VersionLongClickListener implements View.OnLongClickListener {
    final AboutWindow aboutWindow;

    VersionLongClickListener(AboutWindow aboutWindow) {
        this.aboutWindow = aboutWindow;
    }

    @Override
    public final boolean onLongClick(View v) {
        String versionDate = "170301194820";
        String msg = versionDate + " release";
        TipManager.getInstance().show(msg, 0);

        ClipboardManager clipboard = (ClipboardManager) this.aboutWindow.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(versionDate);

        // Returning false reports the long press as not consumed.
        return false;
    }
}
