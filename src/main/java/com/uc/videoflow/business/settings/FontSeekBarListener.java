/*
 * Connects the font seek bar to FontSettingWindow: dragging previews a text zoom on the window's
 * web view, and settling on a section saves it.
 */
package com.uc.videoflow.business.settings;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.channel.font.FontSizeConfig;
import com.uc.videoflow.webcontent.webwindow.FontConfigManager;

final class FontSeekBarListener implements FontSeekBar.OnSeekListener {
    final FontSettingWindow window;

    FontSeekBarListener(FontSettingWindow fontSettingWindow) {
        this.window = fontSettingWindow;
    }

    @Override
    public final void onProgressChanged(float position) {
        // Maps a position to the nearest of the four zoom levels, which are 33 units apart (100 /
        // 3 in integer arithmetic). For example, 50 gives 50 / 33 ≈ 1.52, which rounds to index 2,
        // zoom 115.
        this.window.mWebView.getSettings()
                .setTextZoom(FontSettingWindow.TEXT_ZOOM_LEVELS[Math.round(position / ((float) (100 / 3)))]);
    }

    @Override
    public final void onSectionChanged(int sectionIndex) {
        // An index past the last level is clamped to it. The seek bar is then snapped to 33 ×
        // index, for example 99 for index 3.
        if (sectionIndex >= FontSettingWindow.TEXT_ZOOM_LEVELS.length) {
            sectionIndex = FontSettingWindow.TEXT_ZOOM_LEVELS.length - 1;
        }
        this.window.seekBar.setProgress((100 / 3) * sectionIndex);
        this.window.fontConfig.textZoom = FontSettingWindow.TEXT_ZOOM_LEVELS[sectionIndex];
        this.window.fontConfig.sizeIndex = sectionIndex;
        // The index is persisted, written into the window's shared fontConfig, and pushed to
        // FontConfigManager and to FontSizeConfig, so this one call carries the choice to all of
        // them.
        PrefsStore.setIntValue("24b0296570b11c955538116c4024db2d", sectionIndex);
        FontConfigManager.getInstance().updateFontConfig(this.window.fontConfig);
        FontSizeConfig.setSizeIndex(sectionIndex);
    }
}
