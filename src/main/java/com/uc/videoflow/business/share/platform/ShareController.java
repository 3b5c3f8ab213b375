/*
 * Runs a platform sign-in from the authorization page to a posted result. requestLogin reads the
 * platform's PlatformSession, builds the authorize query from it and pushes an AuthWebView that
 * carries an AuthRequest. The view calls back into openAuthUrl, onAuthFailed or onAuthCancelled.
 * openAuthUrl runs the token request on the background thread, then on the UI thread stores the
 * token and closes the window. authWindow is the state these callbacks share: openAuthUrl reads
 * the request from it, and finish removes and clears it. Success, cancellation and failure each
 * end in sendResult; shareToQQ only chooses a QQ share route and touches none of this state.
 */
package com.uc.videoflow.business.share.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.IoUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ServerAddressProvider;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowListener;
import com.uc.framework.WindowManager;
import com.uc.framework.core.MessageDispatcher;
import com.uc.videoflow.business.share.model.PlatformSession;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Platform sign-in requests: the platform's authorization page in an AuthWebView, then its code
 * exchanged for a token kept by ShareAccountManager; the result goes out as SHARE_LOGIN_RESULT.
 */
public final class ShareController implements AuthWebView.AuthListener, WindowListener, WindowCallback {

    /** One authorization: the platform asked and the page that authorizes. */
    public static final class AuthRequest {
        /**
         * Platform id, echoed back as ShareState.platform in the result message.
         */
        public int platform;
        /**
         * Full authorize address, already passed through platformServer.
         */
        public String authUrl;
    }

    private final Context context;
    private final WindowManager windowManager;
    private final MessageDispatcher dispatcher;
    /**
     * The authorization window in flight. requestLogin sets it, openAuthUrl takes the request from
     * it, and finish sets it back to null.
     */
    private AuthWebView authWindow;

    public ShareController(Context context, WindowManager windowManager, MessageDispatcher dispatcher) {
        this.context = context;
        this.windowManager = windowManager;
        this.dispatcher = dispatcher;
    }

    /** The platform's session while it holds a token that has not expired, else null. */
    public static PlatformSession getSignedInSession(int platform) {
        // A session counts as signed in when it has a token and either its expiry is zero or less,
        // read as no expiry, or its expiry is still ahead. For example, expiresAt 1000 against a
        // clock of 2000 gives null, while expiresAt 0 keeps the session.
        PlatformSession session = ShareAccountManager.getInstance().getPlatform(platform);
        if (session == null || StringUtils.isEmpty(session.getAccessToken())
                || (session.getExpiresAt() > 0 && session.getExpiresAt() < System.currentTimeMillis())) {
            return null;
        }
        return session;
    }

    /**
     * A QQ or Qzone share (ShareIntentHandler): through the QQ app's SDK when the app is installed,
     * else QQ's web share page or the Qzone app.
     */
    public void shareToQQ(boolean qzone, android.content.Intent intent) {
        ShareIntentHandler handler = new ShareIntentHandler(context, dispatcher);
        // The check goes through ContextManager's application context, not this controller's
        // context.
        boolean qqInstalled = ShareUtil.isAppInstalled("com.tencent.mobileqq");
        if (qzone) {
            if (qqInstalled) {
                ShareIntentHandler.shareToQzoneSdk(intent);
            } else {
                // setAction and setType change the caller's intent itself and return it, so the
                // Qzone page gets a plain-text ACTION_SEND.
                handler.shareToQzone2(intent.setAction(android.content.Intent.ACTION_SEND).setType("text/plain"));
            }
        } else if (qqInstalled) {
            ShareIntentHandler.shareToQQSdk(intent);
        } else {
            handler.shareToQQWeb(intent);
        }
    }

    /** Opens the platform's authorization page. */
    public void requestLogin(int platform) {
        // Without a stored session no window opens and a failed result is sent at once.
        PlatformSession session = ShareAccountManager.getInstance().getPlatform(platform);
        if (session == null) {
            sendResult(platform, false);
            return;
        }
        // PrefStore keeps the order in which keys are put, so the query reads client_id,
        // response_type, redirect_uri. ShareUtil URL-encodes each value.
        PrefStore query = new PrefStore();
        query.T("client_id", session.getAppKey());
        query.T("response_type", "code");
        query.T("redirect_uri", session.getRedirectUrl());
        AuthRequest request = new AuthRequest();
        request.platform = platform;
        request.authUrl = platformServer("https://api.weibo.com/oauth2/authorize?" + ShareUtil.encodeParams(query));
        authWindow = new AuthWebView(context, this, this);
        authWindow.listener = this;
        // The request is attached to the window, where openAuthUrl and the failure and cancel
        // callbacks find it again.
        windowManager.pushWindow(authWindow, true);
        authWindow.setRequest(request);
    }

    /**
     * The platform's address with its host replaced by the system property "videoflow.server" when
     * set (as for the test tools' server), so that a run points it at this machine.
     */
    static String platformServer(String url) {
        // The property is read on every call, so setting or clearing it affects the next address
        // built.
        String base = System.getProperty(ServerAddressProvider.SERVER_PROPERTY);
        if (base == null) {
            return url;
        }
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    @Override
    public PlatformSession getPlatformRequest(int type) {
        // The session may be null when the platform has none stored.
        return ShareAccountManager.getInstance().getPlatform(type);
    }

    /** The page gave its code: the token request is sent, its answer signs the platform in. */
    @Override
    public void openAuthUrl(final String url) {
        // A code that arrives with no window open, or after finish has cleared it, is dropped and
        // no result is sent.
        final AuthRequest request = authWindow != null ? authWindow.request : null;
        if (request == null) {
            return;
        }
        // The request is captured here, so the result goes to this platform even if authWindow
        // changes while the network call runs.
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                // The page's url itself is the token request; platformServer may swap only its
                // host.
                final Bundle token = fetchToken(platformServer(url));
                TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
                    @Override
                    public void run() {
                        if (token == null) {
                            // Failure sends a failed result but leaves the window on screen and
                            // authWindow set.
                            onAuthFailed(request);
                            return;
                        }
                        // The token reaches ShareAccountManager before finish posts the success
                        // message.
                        ShareAccountManager.getInstance().onAuthResult(request.platform, token);
                        finish(request, true);
                    }
                });
            }
        });
    }

    /** access_token, expires_in and uid of the token answer, or null when it has no token. */
    private static Bundle fetchToken(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A POST with no body; connect and read time out after 15 seconds each.
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            JSONObject json = new JSONObject(new String(IoUtils.toByteArray(in), "UTF-8"));
            in.close();
            // A 200 answer whose JSON lacks access_token, or has it empty, counts as failure.
            // Network, timeout and JSON errors land in the catch and also give null.
            if (StringUtils.isEmpty(json.optString("access_token"))) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("access_token", json.optString("access_token"));
            // optString gives "" for a missing key, so absent expires_in or uid are stored as
            // empty strings.
            bundle.putString("expires_in", json.optString("expires_in"));
            bundle.putString("uid", json.optString("uid"));
            return bundle;
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onAuthUrl(AuthRequest request, String url) {
    }

    @Override
    public void onAuthFailed(AuthRequest request) {
        // With a null request the result reports platform 0.
        sendResult(request != null ? request.platform : 0, false);
    }

    @Override
    public void onAuthCancelled(AuthRequest request) {
        // Cancelling closes the window and reports the platform as not signed in.
        finish(request, false);
    }

    private void finish(AuthRequest request, boolean loggedIn) {
        // The window is removed only while the manager still holds it.
        if (authWindow != null && windowManager.containsWindow(authWindow)) {
            windowManager.removeWindow(authWindow, false);
        }
        // Cleared in every case, so a late code from the old page is dropped by openAuthUrl.
        authWindow = null;
        sendResult(request != null ? request.platform : 0, loggedIn);
    }

    private void sendResult(int platform, boolean loggedIn) {
        ShareState state = new ShareState();
        state.platform = platform;
        state.loggedIn = loggedIn;
        // The message takes its object from Android's pool; obj carries the ShareState that
        // receivers of SHARE_LOGIN_RESULT read.
        Message message = Message.obtain();
        message.what = MessageIds.SHARE_LOGIN_RESULT;
        message.obj = state;
        dispatcher.sendMessage(message);
    }
}
