/*
 * Shows a platform sign-in page inside a title-bar window and watches its navigation for the
 * platform's redirect URL. setRequest loads the request's authUrl. The inner WebViewClient then
 * compares started and overridden URLs with the redirect URL of the PlatformSession that the
 * listener returns. For a SinaSession, a redirect carrying a code is turned into a token-exchange
 * URL and passed to openAuthUrl. For other sessions the redirect URL goes to onAuthUrl at most
 * once, guarded by callbackSent. Load errors, a missing session, the 30002 tool-bar item and the
 * back key are reported through AuthListener, and the spinner and tip text are switched to match.
 */
package com.uc.videoflow.business.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.TitleBarWindow;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.model.PlatformSession;
import com.uc.videoflow.webcontent.webwindow.WebWindowManager;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public final class AuthWebView extends TitleBarWindow {
    private WindowCallback windowCallback;

    private RotateView loadingView;
    private WebView mWebView;
    private FrameLayout container;
    private View loadingContainer;
    private TextView tipText;
    private LinearLayout rootLayout;

    /**
     * Set from outside this class and read by the client callbacks; getPlatformRequest returns
     * null while it is unset.
     */
    AuthListener listener;
    /**
     * Set only by setRequest with a non-null value; its platform selects the session, and it is
     * handed back in each listener callback.
     */
    ShareController.AuthRequest request;

    /**
     * Set on back-key down, so that only an up event whose matching down was seen by this window
     * counts as a cancel.
     */
    private boolean backPressed = false;
    /**
     * Limits onAuthUrl to once per request, because onPageStarted and shouldOverrideUrlLoading can
     * both see the same redirect; setRequest clears it.
     */
    private boolean callbackSent = false;

    /**
     * Builds a vertical root holding a FrameLayout, with the WebView filling the frame and the
     * loading container centred over it. initResource runs last because it colours rootLayout and
     * tipText, which must already exist.
     */
    public AuthWebView(Context context, WindowListener windowListener, WindowCallback callback) {
        super(context, windowListener);
        windowCallback = callback;
        this.initTitleBar();
        this.initToolBar();

        LinearLayout linearLayout =  new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container = new FrameLayout(getContext());
        linearLayout.addView(container, layoutParams);

        mWebView = WebWindowManager.createWebView(this.getContext());
        // The client is attached before any load, so the first navigation started by setRequest is
        // already watched.
        mWebView.setWebViewClient(new AuthWebViewClient());
        container.addView(mWebView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.createLoadingContainer();

        rootLayout = linearLayout;
        this.contentLayer.addView(rootLayout, this.getContentLayoutParams());

        initResource();
    }

    /**
     * Stacks the spinner above the tip text, with the tip hidden at first, and centres the pair in
     * container. It is added after the WebView, so it draws on top of the page.
     */
    private void createLoadingContainer() {
        ResourceStrings stringArray = ThemeManager.getInstance().resources;

        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.loadingView = new RotateView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(this.loadingView, layoutParams);

        tipText = new TextView(getContext());
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceStrings.getDimension(R.dimen.share_login_progress_text_size));
        tipText.setText(ResourceStrings.getString(R.string.share_send_loading_tips));
        tipText.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(tipText, layoutParams1);

        loadingContainer = linearLayout;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(loadingContainer, params);

    }

    /**
     * Called again from onThemeChange, so the colours always come from the current theme rather
     * than the one active at construction.
     */
    private void initResource() {
        ResourceStrings stringArray = ThemeManager.getInstance().resources;
        rootLayout.setBackgroundColor(stringArray.getColor("default_white"));
        tipText.setTextColor(stringArray.getColor("default_black"));
    }

    @Override
    public final void onToolBarItemClick(ToolBarItem item) {
        // Only item id 30002 acts, reporting a cancel for the current request; every other item is
        // ignored.
        switch (item.itemId) {
            case 30002 :
                if (listener != null) {
                    listener.onAuthCancelled(request);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        initResource();
    }

    /**
     * A null request shows the login error and leaves the previous request and callbackSent as
     * they were. Otherwise callbackSent is reset, the title becomes the authorize text followed by
     * the platform name, and authUrl is loaded; if loading throws, the load-error view is shown
     * instead.
     */
    public final void setRequest(ShareController.AuthRequest request) {
        if (request == null) {
            showLoginError();
            return;
        }
        this.callbackSent = false;
        ResourceStrings strings = ThemeManager.getInstance().resources;

        this.request = request;
        int nameId = PlatformSession.getNameResId(this.request.platform);
        this.setTitle(ResourceStrings.getString(R.string.share_authorize) + ResourceStrings.getString(nameId));
        // The spinner is made visible here but only starts rotating in onPageStarted, for URLs
        // that are not the redirect.
        loadingView.setVisibility(View.VISIBLE);

        // Needed because an earlier error view may have hidden the WebView.
        mWebView.setVisibility(View.VISIBLE);
        try {
            mWebView.loadUrl(request.authUrl);
        } catch (Exception e) {
            ErrorReporter.reportCaught();
            showLoadError();
        }
    }

    /**
     * Replaces the page and spinner with the tip text; it differs from showLoginError only in the
     * message shown.
     */
    private void showLoadError() {
        ResourceStrings strings = ThemeManager.getInstance().resources;
        mWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopRotate();
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(ResourceStrings.getString(R.string.share_send_loading_error));
    }

    /**
     * Public so the owner can call it; it is also used when setRequest gets null or when no
     * session exists for the platform.
     */
    public final void showLoginError() {
        ResourceStrings strings = ThemeManager.getInstance().resources;
        mWebView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopRotate();
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(ResourceStrings.getString(R.string.share_send_login_error));
    }

    @Override
    protected final void onWindowStateChange(byte orientationType) {
        super.onWindowStateChange(orientationType);
        // Only state value 4 destroys the WebView; every other value just passes through to the
        // superclass.
        if (orientationType == 4 && this.mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }

        if (backPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                backPressed = false;
                if (listener != null) {
                    listener.onAuthCancelled(request);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private final class AuthWebViewClient extends WebViewClient {
        private AuthWebViewClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean result = false;
            PlatformSession platformSession = getPlatformRequest();
            if (platformSession == null) {
                result = true;
                showLoginError();
                if (listener != null) {
                    listener.onAuthFailed(request);
                }
            } else if (url != null && url.startsWith(platformSession.getRedirectUrl())) {
                result = true;
                if (platformSession instanceof PlatformSession.SinaSession) {
                    // the redirect carries an authorization code that is exchanged for a token
                    if (url.contains("code=")) {
                        // Takes everything after the first "code=": for example, a redirect URL R
                        // followed by "?code=abc" gives "abc".
                        String code = url.substring(url.indexOf("code=") + 5);
                        // An empty code still returns true, so the redirect page is neither loaded
                        // nor reported.
                        if (!StringUtils.isNotEmpty(code)) {
                            return result;
                        }

                        PrefStore prefStore = new PrefStore();
                        prefStore.T("client_id", platformSession.getAppKey());
                        prefStore.T("client_secret", platformSession.getAppSecret());
                        prefStore.T("grant_type", "authorization_code");
                        prefStore.T("redirect_uri", platformSession.getRedirectUrl());
                        prefStore.T("code", code);

                        // ShareUtil.encodeParams turns prefStore into the query of the
                        // access-token endpoint. The resulting URL goes to openAuthUrl and is not
                        // loaded in this WebView.
                        String authUrl = "https://api.weibo.com/oauth2/access_token?" + ShareUtil.encodeParams(prefStore);
                        listener.openAuthUrl(authUrl);
                    }
                } else {
                    // Non-Sina sessions get the full redirect URL through callAuthUrl, which sends
                    // it at most once per request.
                    callAuthUrl(url);
                }
            }

            return result;
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            showLoadError();
            if (listener != null) {
                listener.onAuthFailed(request);
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            PlatformSession platformSession = getPlatformRequest();
            if (platformSession != null && url != null && url.startsWith(platformSession.getRedirectUrl())) {
                if (listener != null && !(platformSession instanceof PlatformSession.SinaSession)) {
                    callAuthUrl(url);
                }
            } else {
                AuthWebView.this.loadingView.setVisibility(View.VISIBLE);
                AuthWebView.this.loadingView.startRotate();
            }
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            AuthWebView.this.loadingView.setVisibility(View.GONE);
            AuthWebView.this.loadingView.stopRotate();
        }
    }

    /**
     * The flag is set before the listener check, so even with no listener the redirect counts as
     * sent for this request.
     */
    private void callAuthUrl(String url) {
        if (!this.callbackSent) {
            this.callbackSent = true;
            if (this.listener != null) {
                this.listener.onAuthUrl(this.request, url);
            }
        }
    }

    /**
     * Looks up the session through the listener by request.platform. It returns null without a
     * listener, which shouldOverrideUrlLoading treats as a failure.
     */
    private PlatformSession getPlatformRequest() {
        PlatformSession platformSession = null;
        if (this.listener != null) {
            platformSession = this.listener.getPlatformRequest(this.request.platform);
        }
        return platformSession;
    }

    /**
     * Implemented by the owner, which supplies the session for a platform id and receives the
     * token URL, the redirect URL, failures and cancels.
     */
    public interface AuthListener {
        PlatformSession getPlatformRequest(int type);
        void openAuthUrl(String url);
        void onAuthUrl(ShareController.AuthRequest request, String url);
        void onAuthFailed(ShareController.AuthRequest request);
        void onAuthCancelled(ShareController.AuthRequest request);
    }
}
