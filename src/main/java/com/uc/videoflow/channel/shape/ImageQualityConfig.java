/*
 * Applies the low-image-quality setting to the web view core in use and to InfoFlowImageLoader,
 * whose getQualityMode then reports it.
 */
package com.uc.videoflow.channel.shape;

import com.uc.base.system.DeviceInfo;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.webcontent.webwindow.WebWindowConfig;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;

/**
 * 图片质量设置
 * <p/>
 */
public final class ImageQualityConfig {
    /**
     * 应用图片质量设置
     */
    public static void apply() {
        // Low quality needs the stored flag on and no Wi-Fi; with Wi-Fi it is always off.
        boolean lowQuality = PrefsStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false) && !DeviceInfo.isWifi();
        if (WebView.getCoreType() == 2) {
            WebWindowConfig config = WebWindowManager.getInstance().getConfig();
            config.lowQuality = lowQuality;
            WebWindowManager.getInstance().applyConfig(config);
        } else {
            // Other cores get quality 0 when low, else 2.
            UCSettings.setImageQuality(lowQuality ? 0 : 2);
        }
        InfoFlowImageLoader.getInstance().lowQuality = lowQuality;
    }
}
