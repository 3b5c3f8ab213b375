/*
 * Font size preview window: a web view showing a bundled sample page, with a four-step seek bar
 * beneath it. The constructor reads the current FontConfig from FontConfigManager, applies its
 * textZoom to the web view and places the seek bar at 33 × sizeIndex. FontSeekBarListener then
 * previews and saves changes through the package-visible seekBar, mWebView and fontConfig fields.
 * The window registers as a FontConfigManager listener and removes itself at state 7, where the
 * web view is destroyed.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowStyle;
import com.uc.videoflow.R;
import com.uc.videoflow.webcontent.webwindow.FontConfig;
import com.uc.videoflow.webcontent.webwindow.FontConfigManager;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.uc.webview.export.WebView;

public final class FontSettingWindow extends DefaultWindow implements FontConfigManager.Listener {
    FontSeekBar seekBar;
    WebView mWebView;
    FontConfig fontConfig;
    private String mUrl;
    /**
     * Text zoom percentages by size index 0 to 3. Seek bar positions 0, 33, 66 and 99 correspond
     * to them.
     */
    public static final int[] TEXT_ZOOM_LEVELS = new int[]{
            85, 100, 115, 135
    };

    /**
     * Applies a changed config to this window's preview web view.
     */
    @Override
    public final void onFontConfigChanged(FontConfig config) {
        FontConfigManager.getInstance().applyToWebView(config, this.mWebView);
    }

    public FontSettingWindow(Context ctx, WindowCallbacks wm, String windowTitle, String assetsResUrl) {
        super(ctx, wm, WindowStyle.Type.DEFAULT);
        setTitle(windowTitle);
        RelativeLayout rlLayout = new RelativeLayout(ctx);
        mWebView = WebWindowManager.createWebView(ctx);
        RelativeLayout.LayoutParams webViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.leftMargin = webViewParams.rightMargin =
                (int) ResTools.getDimensionSize(R.dimen.setting_change_font_webview_left_margin);
        webViewParams.topMargin =
                (int) ResTools.getDimensionSize(R.dimen.setting_change_font_webview_top_margin);
        rlLayout.addView(mWebView, webViewParams);

        seekBar = new FontSeekBarView(this, ctx);


        FontConfigManager.getInstance();
        fontConfig = FontConfigManager.getCurrentFontConfig();
        FontConfigManager.getInstance().addListener(this);
        int defaultTextZoom = this.fontConfig.textZoom;
        // The saved zoom is applied before the page loads, so the sample first renders at the
        // stored size.
        mWebView.getSettings().setTextZoom(defaultTextZoom);
        int defaultSeekPos = 100 / 3;
        int defaultIndex = this.fontConfig.sizeIndex;
        // A negative sizeIndex keeps the default of 33, which is index 1 (zoom 100). Index 2 gives
        // 66.
        if (defaultIndex >= 0) {
            defaultSeekPos = defaultIndex * defaultSeekPos;
        }
        seekBar.setProgress(defaultSeekPos);
        // The listener is assigned only after the initial setProgress.
        seekBar.listener = new FontSeekBarListener(this);
        RelativeLayout.LayoutParams seekBarParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResTools.dpToPxI(100.0F));
        seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        seekBarParams.leftMargin = seekBarParams.rightMargin =
                (int) ResTools.getDimensionSize(R.dimen.setting_change_font_seekbar_marginleft);
        seekBarParams.bottomMargin =
                (int) ResTools.getDimensionSize(R.dimen.setting_change_font_seekbar_bottom_margin);
        rlLayout.addView(seekBar, seekBarParams);

        mBaseLayer.addView(rlLayout, getContentLayoutParams());
        mUrl = assetsResUrl;
        mWebView.loadUrl("file:///android_asset/" + mUrl);
    }

    @Override
    protected final void onStateChanged(byte state) {
        // super runs first, before the web view is destroyed below.
        super.onStateChanged(state);
        if (mWebView != null) {
            if (7 == state) {
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.onPause();
                mWebView.destroy();
                // The listener added in the constructor is removed together with the web view it
                // updates.
                FontConfigManager.getInstance().removeListener(this);
            } else if (1 == state || 2 == state) {
                mWebView.getCoreView().invalidate();
            }
        }
    }
}
