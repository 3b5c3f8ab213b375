/*
 * Runs sign-in, sign-out and profile changes against the account server and passes each outcome to
 * listeners. Each public call builds a form map and posts it on a scheduler thread through post,
 * then reads the JSON answer's "code". On success the profile is written into AccountService
 * before notifyResult runs: a fresh DataBundle for a sign-in, the current account for a profile
 * change. notifyResult hops to the UI thread, so listeners and the ACCOUNT_STATUS_CHANGED event
 * hear results there. Failures store the server's "msg" in errorMessages under their code. Logout,
 * nickname and avatar calls need a signed-in account; without one they report failure at once.
 */
package com.uc.videoflow.business.account.core;

import android.util.Base64;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.param.UcParamService;
import com.uc.videoflow.business.account.LoginWindowListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signs in and out against the account server and tells the listeners (and the app, by event) about every result. The
 * server address is the parameter "account_server_url"; each call is a form POST answered with
 * JSON: "code" 0 and the profile ("uid", "nickname", "avatar_url", "token") on success, or a
 * non-zero "code" and a "msg".
 */
public final class LoginManager {
    /**
     * Result types passed as the first argument of notifyResult. PROFILE_SYNCED serves as both the
     * ok and the fail type of a sync, so a failed sync is never announced under it.
     */
    public static final int LOGIN_OK = 101;
    public static final int LOGIN_FAILED = 102;
    public static final int LOGOUT_OK = 103;
    public static final int LOGOUT_FAILED = 104;
    public static final int THIRD_LOGIN_OK = 105;
    public static final int THIRD_LOGIN_FAILED = 106;
    public static final int PROFILE_SYNCED = 107;
    public static final int AVATAR_OK = 117;
    public static final int AVATAR_FAILED = 118;
    public static final int NICKNAME_OK = 119;
    public static final int NICKNAME_FAILED = 120;
    public static final int SESSION_INVALID = 123;
    /** Status given to a request that never reached the server. */
    public static final int STATUS_NETWORK = -1;
    /**
     * Used for both the connect and the read timeout in post.
     */
    static final int TIMEOUT_MS = 15000;

    private static LoginManager sInstance;
    /**
     * Keyed by slot id and guarded by this instance's lock. LinkedHashMap notifies in the order
     * ids were first added, and re-adding an id keeps its place.
     */
    private final Map<Integer, LoginWindowListener> listeners = new LinkedHashMap<Integer, LoginWindowListener>();
    /** The message the server gave with each error code, for MineData.getErrorMessage. */
    public static final Map<Integer, String> errorMessages = new ConcurrentHashMap<Integer, String>();

    private LoginManager() {
    }

    /**
     * Lazy singleton; the class lock makes concurrent first calls share one instance.
     */
    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** Registers a listener under its slot id; a later one with the same id replaces it. */
    public synchronized void addListener(int id, LoginWindowListener listener) {
        listeners.put(id, listener);
    }

    /** Tells every listener on the main thread. */
    public void notifyResult(final int type, final int value, final int status) {
        TaskScheduler.post(TaskScheduler.THREAD_UI, new Runnable() {
            @Override
            public void run() {
                // Copied under the lock, so a listener added during a callback or from another
                // thread cannot disturb this loop.
                LoginWindowListener[] copy;
                synchronized (LoginManager.this) {
                    copy = listeners.values().toArray(new LoginWindowListener[0]);
                }
                // Each listener gets the same three values through three calls, in this order,
                // before the app-wide event goes out.
                for (LoginWindowListener l : copy) {
                    l.onLoginResult(type, value, status);
                    l.onDataChanged(type, value, status);
                    l.onDismissPanel(type, value, status);
                }
                // the rest of the app hears of every result as ACCOUNT_STATUS_CHANGED, its type under "status"
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putInt("status", type);
                com.uc.framework.event.EventDispatcher.getInstance().dispatch(com.uc.framework.event.DispatchEvent.create(
                        com.uc.framework.FrameworkConstants.ACCOUNT_STATUS_CHANGED, bundle));
            }
        });
    }

    /**
     * A successful sign-in here records platform "ph" and login type 0 on the new account.
     */
    public void login(final String account, final String password) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        form.put("password", password);
        request("login", form, LOGIN_OK, LOGIN_FAILED, "ph", 0);
    }

    public void thirdPartyLogin(String token, String openId, int type) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("token", token);
        form.put("open_id", openId);
        form.put("type", String.valueOf(type));
        // The platform is read from AccountStatus when the call is made, and the third-party type
        // doubles as the stored login type.
        request("thirdparty_login", form, THIRD_LOGIN_OK, THIRD_LOGIN_FAILED, AccountStatus.getLoginPlatform(), type);
    }

    /**
     * Without a signed-in account it fails at once, with STATUS_NETWORK as the status.
     */
    public void logout() {
        final DataBundle current = AccountService.getInstance().getCurrentAccount();
        if (current == null) {
            notifyResult(LOGOUT_FAILED, 0, STATUS_NETWORK);
            return;
        }
        // The captured account supplies uid and token, even if the current account changes before
        // this runs.
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = session(current);
                post("logout", form);
                // Signing out always succeeds locally, whatever the server answered.
                AccountService.getInstance().setSignedOut();
                notifyResult(LOGOUT_OK, 0, 0);
            }
        });
    }

    /**
     * Nickname changes go through profileRequest, so they share its worker-thread ordering with
     * profile reads and avatar uploads.
     */
    public void updateNickname(final String nickname) {
        final DataBundle current = AccountService.getInstance().getCurrentAccount();
        if (current == null) {
            notifyResult(NICKNAME_FAILED, 0, STATUS_NETWORK);
            return;
        }
        Map<String, String> form = session(current);
        form.put("nickname", nickname);
        profileRequest("nickname", form, NICKNAME_OK, NICKNAME_FAILED);
    }

    public void uploadAvatar(final String photoPath) {
        final DataBundle current = AccountService.getInstance().getCurrentAccount();
        if (current == null) {
            notifyResult(AVATAR_FAILED, 0, STATUS_NETWORK);
            return;
        }
        TaskScheduler.post(TaskScheduler.THREAD_WORKER, new Runnable() {
            @Override
            public void run() {
                // A null path, a path that is not a regular file, or a read error reports
                // AVATAR_FAILED with STATUS_NETWORK before any request is sent.
                byte[] data = readFile(photoPath);
                if (data == null) {
                    notifyResult(AVATAR_FAILED, 0, STATUS_NETWORK);
                    return;
                }
                Map<String, String> form = session(current);
                // The image goes as Base64 without line breaks in the "avatar" form field.
                form.put("avatar", Base64.encodeToString(data, Base64.NO_WRAP));
                handleProfile(post("avatar", form), AVATAR_OK, AVATAR_FAILED);
            }
        });
    }

    /** Reads the profile from the server again; the answer replaces the stored copy. */
    public void syncAccountInfo(DataBundle user) {
        // A null user is ignored silently, and no listener hears anything.
        if (user == null) {
            return;
        }
        // okType equals failType here, so handleProfile announces only success (and
        // SESSION_INVALID), never a separate failure.
        profileRequest("profile", session(user), PROFILE_SYNCED, PROFILE_SYNCED);
    }

    private void profileRequest(final String path, final Map<String, String> form, final int okType,
                                final int failType) {
        // one at a time, in order: a profile read asked before a change can't answer after it and undo it
        TaskScheduler.post(TaskScheduler.THREAD_WORKER, new Runnable() {
            @Override
            public void run() {
                handleProfile(post(path, form), okType, failType);
            }
        });
    }

    /**
     * A null answer, or one without "code", counts as STATUS_NETWORK. On success the fields are
     * merged into the account that is current now, not the one the request was built from, and
     * then saved. If the user signed out meanwhile, nothing is stored but success is still
     * announced.
     */
    private void handleProfile(JSONObject answer, int okType, int failType) {
        int code = answer == null ? STATUS_NETWORK : answer.optInt("code", STATUS_NETWORK);
        if (code == 0) {
            DataBundle current = AccountService.getInstance().getCurrentAccount();
            if (current != null) {
                fill(current, answer);
                AccountService service = AccountService.getInstance();
                // Only an avatar_state of exactly 2 sets the flag, and a missing field reads as 0
                // and clears it. Likewise a missing nickname_state becomes 0 and a missing
                // auditing_nickname becomes null.
                service.mAvatarAuditing = answer.optInt("avatar_state") == 2;
                service.mAuditInfo.mNicknameState = answer.optInt("nickname_state");
                service.mAuditInfo.mAuditingNickname = answer.optString("auditing_nickname", null);
                service.setProfile(current);
            }
            notifyResult(okType, 0, 0);
        } else {
            remember(code, answer);
            // These two codes also announce SESSION_INVALID, ahead of the ordinary failure, with
            // the code as both value and status.
            if (code == 50051 || code == 50052) {
                notifyResult(SESSION_INVALID, code, code);
            }
            if (failType != okType) {
                notifyResult(failType, code, code);
            }
        }
    }

    /**
     * Shared by both sign-in kinds. Success needs code 0 and a non-empty uid. The answer then
     * becomes a fresh DataBundle, whose account type stays ACCOUNT_TYPE_NORMAL, and it replaces
     * the signed-in account.
     */
    private void request(final String path, final Map<String, String> form, final int okType, final int failType,
                         final String platform, final int loginType) {
        TaskScheduler.post(TaskScheduler.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post(path, form);
                int code = answer == null ? STATUS_NETWORK : answer.optInt("code", STATUS_NETWORK);
                // code 0 means answer is non-null, because a null answer was mapped to
                // STATUS_NETWORK just above.
                if (code == 0 && answer.optString("uid").length() > 0) {
                    DataBundle bundle = new DataBundle();
                    fill(bundle, answer);
                    bundle.mPlatform = platform;
                    bundle.mLoginType = loginType;
                    AccountService.getInstance().setSignedIn(bundle);
                    // Status 61 marks an account that was registered by this sign-in.
                    notifyResult(okType, 0, answer.optBoolean("registered") ? 61 : 0);
                } else {
                    // A zero code without a uid still fails; mapping it to STATUS_NETWORK keeps
                    // listeners from ever getting 0 as a failure code.
                    if (code == 0) {
                        code = STATUS_NETWORK;
                    }
                    remember(code, answer);
                    notifyResult(failType, code, code);
                }
            }
        });
    }

    /**
     * Copies only the keys the answer carries, so a partial answer leaves the other fields as they
     * were.
     */
    private static void fill(DataBundle bundle, JSONObject answer) {
        if (answer.has("uid")) {
            bundle.mUid = answer.optString("uid");
        }
        if (answer.has("nickname")) {
            bundle.mNickname = answer.optString("nickname");
        }
        if (answer.has("avatar_url")) {
            bundle.avatarUrl = answer.optString("avatar_url");
        }
        if (answer.has("token")) {
            bundle.mToken = answer.optString("token");
        }
    }

    /**
     * Keeps the latest non-empty "msg" for each code. An answer without one leaves any earlier
     * message for that code in place.
     */
    private static void remember(int code, JSONObject answer) {
        if (answer != null && answer.optString("msg").length() > 0) {
            errorMessages.put(code, answer.optString("msg"));
        }
    }

    /**
     * Returns a new map on each call so callers can add fields; uid and token come first in the
     * posted body.
     */
    private static Map<String, String> session(DataBundle user) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("uid", user.mUid);
        form.put("token", user.mToken);
        return form;
    }

    private static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads until read returns no bytes, then closes the stream. The whole content is held in
     * memory.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** POSTs the form to <account_server_url>/<path>; null when the server cannot be reached. */
    static JSONObject post(String path, Map<String, String> form) {
        // An empty parameter means no server is set, which callers treat the same as an
        // unreachable one.
        String base = UcParamService.getInstance().get("account_server_url");
        if (base.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries are encoded in map order as key=value pairs joined by '&', and a null value
            // is sent empty. For example, uid 7 with a null token gives uid=7&token=.
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            // Joins with exactly one slash either way: a base ending in "acct/" or in "acct", with
            // path "login", both end in "acct/login".
            String url = base.endsWith("/") ? base + path : base + "/" + path;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so a server error with a JSON body
            // still yields its code and msg. A missing stream gives null.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            return new JSONObject(new String(readAll(in), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
