/*
 * Layers a full-size WebView, a hidden error text and a horizontal progress bar in one
 * FrameLayout. Every navigation the WebView tries goes through handleRedirect, which ends the
 * sign-in by handing the token to mCallback. When a page finishes loading, mLoadFinished is set
 * and the bar is hidden; a load error reveals the error text.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Signs in through a platform's web page. When the page finally redirects to an address carrying
 * "token" (or "code"), that value goes to the callback as the third-party sign-in of mType.
 */
public class LoginWebPanel extends FrameLayout {
    public final WebView mWebView;
    public final View mErrorView;
    final ProgressBar progressBar;
    public LoginWebWindow.Callback mCallback;
    public String mUrl;
    public int mType;
    public boolean mLoadFinished;

    public LoginWebPanel(Context context) {
        super(context);
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the redirect address once its
                // token has been taken.
                return handleRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadFinished = true;
                setProgress(100);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mErrorView.setVisibility(VISIBLE);
            }
        });
        addView(mWebView, new LayoutParams(-1, -1));
        TextView error = new TextView(context);
        error.setVisibility(GONE);
        mErrorView = error;
        addView(mErrorView, new LayoutParams(-2, -2));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(-1, -2));
    }

    boolean handleRedirect(String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query, and getQueryParameter throws on them, hence
        // the isHierarchical check.
        String token = uri.isHierarchical() ? uri.getQueryParameter("token") : null;
        if (token == null && uri.isHierarchical()) {
            // token wins over code: for a query of ?code=x&token=y the callback gets y.
            token = uri.getQueryParameter("code");
        }
        // With no callback set, the address is left to load normally.
        if (token != null && mCallback != null) {
            mCallback.onThirdPartyLogin(mType, token);
            return true;
        }
        return false;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // A value of 100 or more hides the bar; anything lower shows it.
        progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }
}
