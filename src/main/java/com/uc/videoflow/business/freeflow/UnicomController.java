/*
 * Free-flow provider that keeps the order id and order state in preferences, turns video URLs into
 * proxy URLs through a host map, and refreshes both from the network. request() first sends the
 * order-state query, whose reply flows through OrderStateListener and OrderStateCallback2 into
 * preferences. It then calls requestServerHosts(), whose reply flows through ServerHostListener
 * and ServerHostCallback into proxyMap and preferences. syncOrderStateFromCookie reads the state
 * from browser cookies instead, and handleRequest answers proxy queries from proxyMap, which
 * loadProxyMap loads lazily from preferences.
 */
package com.uc.videoflow.business.freeflow;

import android.os.Bundle;
import android.os.Message;
import android.webkit.CookieManager;

import com.uc.base.net.HttpRequester;
import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UnicomController extends FreeFlowProvider {
    /**
     * Handles the communication with unicom server.
     */
    private UnicomRequestHelper helper;
    /**
     * The map used for replacing what network request on unicom shall be proxied.
     */
    Map proxyMap;

    public UnicomController(Environment eventDispatcher) {
        super(eventDispatcher);

        this.helper = new UnicomRequestHelper();
        this.proxyMap = null;

        // supports() checks membership in this set; only the cookie id is handled by
        // handleMessage, while the other two ids are answered by handleRequest.
        supportedMessages.add(MessageIds.MSG_UNICOM_GET_PROXY_URL);
        supportedMessages.add(MessageIds.MSG_UNICOM_UPDATE_ORDER_STATE_BY_COOKIE);
        supportedMessages.add(MessageIds.MSG_UNICOM_IS_PROXY_URL);
    }

    @Override
    public final boolean supports(int msgId) {
        return supportedMessages.contains(msgId);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (MessageIds.MSG_UNICOM_UPDATE_ORDER_STATE_BY_COOKIE == msg.what) {
            syncOrderStateFromCookie();
        }
    }

    @Override
    public final Object handleRequest(Message msg) {
        Object ret = null;
        if (MessageIds.MSG_UNICOM_GET_PROXY_URL == msg.what) {
            if (msg.peekData() == null) {
                return null;
            }
            String oldPath = msg.peekData().getString("198B8E2C6427FDAB2F69852B8DACCD8D");
            if (StringUtils.isNotEmpty(oldPath)) {
                loadProxyMap();
                if (isSubscribed() && proxyMap != null && StringUtils.isNotEmpty(oldPath)) {
                    String oldHost = UrlUtils.getHost(oldPath);
                    if (StringUtils.isNotEmpty(oldHost)) {
                        String newHost = (String) proxyMap.get(oldHost);
                        if (StringUtils.isNotEmpty(newHost)) {
                            // Pattern.quote keeps the dots in the host literal, and
                            // Matcher.quoteReplacement keeps any $ or backslash in the new host
                            // literal.
                            return oldPath.replaceFirst(Pattern.quote(oldHost), Matcher.quoteReplacement(newHost));
                        }
                    }
                }
            }
        } else if (MessageIds.MSG_UNICOM_IS_PROXY_URL == msg.what) {
            // Answers a Boolean that is true when the URL's host is a key of proxyMap, with no
            // subscription check; it answers null when the bundle or the URL is missing.
            if (msg.peekData() == null) {
                return null;
            }

            String oldUrl = msg.peekData().getString("198B8E2C6427FDAB2F69852B8DACCD8D");
            if (StringUtils.isNotEmpty(oldUrl)) {
                loadProxyMap();
                boolean isProxyDomain = false;
                if (StringUtils.isNotEmpty(oldUrl)) {
                    String domain = UrlUtils.getHost(oldUrl);
                    if (proxyMap != null && !proxyMap.isEmpty()) {
                        isProxyDomain = proxyMap.keySet().contains(domain);
                    }
                }
                ret = isProxyDomain;
            }
        }
        return ret;
    }

    public final void syncOrderStateFromCookie() {
        String host = UnicomRequestHelper.getServerHost();
        String cookieStr = CookieManager.getInstance().getCookie(host);
        // Pieces that do not split into exactly two parts on '=' are skipped and do not reach the
        // map.
        Map cookieMap = new HashMap();
        if (StringUtils.isNotEmpty(cookieStr)) {
            String[] cookies = StringUtils.splitToArray(cookieStr, ";");
            if (cookies != null && cookies.length > 0) {
                for (String oneCookieStr : cookies) {
                    String[] cookie = StringUtils.splitToArray(oneCookieStr, "=");
                    if (cookie != null && cookie.length == 2) {
                        cookieMap.put(cookie[0], cookie[1]);
                    }
                }
            }
        }
        // Read the order id and the order state from the cookie.
        String orderId = (String) cookieMap.get("unicom_phonenum");
        String stateStr = (String) cookieMap.get("unicom_state");
        // The parsed value is stored whatever it is; 0 is the fallback passed in.
        int state = StringUtils.parseInt(stateStr, 0);
        new StringBuilder("FreeFlowUnicomController handleMessage MSG_UNICOM_UPDATE_ORDER_STATE_BY_COOKIE: [phonenum: ")
                .append(orderId)
                .append(", state: ")
                .append(stateStr)
                .append("]");
        FreeFlowLog.trace();
        // Nothing is written unless the cookie carries a non-empty order id. In that case the
        // order id, the state and a second preference set to 2 are saved, and the change event is
        // broadcast.
        if (StringUtils.isNotEmpty(orderId)) {
            PrefsStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", 2);
            PrefsStore.setStringValue("A184C07EB3EE9B1E758E541FDB277EDC", orderId);// Direct save order id.
            PrefsStore.setIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", state);
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.NOTIFY_FREE_FLOW_STATE_CHANGED));
        }

        // After the unicom has been activated, we still need to check whether we lost the urls that should be proxied to unicom.
        // In such case, we have to request unicom server to get these urls again.
        if (isSubscribed() && (proxyMap == null || proxyMap.size() <= 0)) {
            // An empty map counts as lost, because decoding missing preference data yields an
            // empty map rather than null.
            requestServerHosts();
        }
    }

    @Override
    public final boolean isSubscribed() {
        // Subscribed means a non-empty stored order id, a stored state other than 0 and the config
        // switch at 1; a stored -1 or 2 still counts as subscribed.
        int s = PrefsStore.getIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", 0);
        String orderId = PrefsStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);
        return StringUtils.isNotEmpty(orderId) && s != 0 && isEnabled();
    }

    @Override
    public final void request(ErrorPanel callback) {
        // First, check order state.
        String orderId = PrefsStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);
        // The order-state query is sent only when an order id is stored. The host-list request
        // below goes out either way, and the two replies arrive independently.
        if (StringUtils.isNotEmpty(orderId)) {
            UnicomRequestHelper helper = this.helper;
            OrderStateCallback2 stateCallback = new OrderStateCallback2(this, callback);
            String url = "http://" + FreeFlowHelper.getTransferServerHost() + "/webapp/shortvideo/10010/isbuy/";
            // Seconds taken from the first ten digits of the millisecond clock.
            long ct = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            // For example, 1234567890123 gives 1234567890. The same ct feeds buildParams and
            // signRequest, so the timeStamp parameter and the signed appkey are derived from one
            // value.
            Map params = UnicomRequestHelper.buildParams(ct, orderId);
            String sign = helper.signRequest(ct, params);
            // The signature covers the params plus appkey, but only the params and sign go into
            // the URL.
            url = UrlUtils.addParam(UnicomRequestHelper.appendParams(url, params), "sign", sign);
            OrderStateListener listener = new OrderStateListener(helper, stateCallback);
            HttpRequester request = new HttpRequester(listener);
            request.send(request.buildRequest(url));
        }

        // Secondly, try to request server host list.
        requestServerHosts();
    }

    private void requestServerHosts() {
        // This puts the cached map in memory while the request is pending; ServerHostCallback
        // replaces it when a map arrives.
        loadProxyMap();
        // Request server host list.
        UnicomRequestHelper helper = this.helper;
        ServerHostCallback hostCallback = new ServerHostCallback(this);
        String url = "http://" + UnicomRequestHelper.getServerHost() + "/proxy_address/multiple/";
        long ct = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        // An empty order id goes to buildParams here, because the host list is requested without
        // one.
        Map params = UnicomRequestHelper.buildParams(ct, "");
        String sign = helper.signRequest(ct, params);
        url = UrlUtils.addParam(UnicomRequestHelper.appendParams(url, params), "sign", sign);
        ServerHostListener listener = new ServerHostListener(helper, hostCallback);
        HttpRequester request = new HttpRequester(listener);
        request.send(request.buildRequest(url));
    }

    private void loadProxyMap() {
        // Preferences are read only while proxyMap is null. An encoding failure in the decoder
        // leaves it null, so the next call tries again.
        if (proxyMap == null) {
            proxyMap = UnicomResponseParser.decodeMapFromString(
                    PrefsStore.getStringValue("8CB8966934486819FC689286EBCB861E", null));
        }
    }

    @Override
    public final String getOrderId() {
        return PrefsStore.getStringValue("A184C07EB3EE9B1E758E541FDB277EDC", null);
    }

    @Override
    public final void setOrderId(String orderId) {
        PrefsStore.setStringValue("A184C07EB3EE9B1E758E541FDB277EDC", orderId);
    }

    @Override
    public final boolean isEnabled() {
        return 1 == ConfigReader.getInt("free_flow_unicom_switch_key");
    }

    @Override
    public final int getActiveType() {
        return 1;
    }

    @Override
    public final int getRoutingType() {
        return 2;
    }

    @Override
    public final int getStatus() {
        // Not subscribed gives -1. Otherwise a stored state of 1 or 3 gives 0, a state of 2 gives
        // 2, and anything else gives -1; for example, state 3 returns 0.
        int status;
        if (!isSubscribed()) {
            return -1;
        }

        int state = PrefsStore.getIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", 0);
        switch (state) {
            case 1:
            case 3:
                status = 0;
                break;
            case 2:
                status = 2;
                break;
            default:
                status = -1;
                break;
        }

        return status;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read order id from bundle.
            String orderId = savedInstanceState.getString("F8168FFD8080478BBFFE139E1D00CE99", null);
            // Restore the order state.
            PrefsStore.setStringValue("A184C07EB3EE9B1E758E541FDB277EDC", orderId);
            // The state is forced to 1, so with a non-empty restored id and the switch on,
            // isSubscribed becomes true and getStatus returns 0.
            PrefsStore.setIntValue("81ADDEFE8D9DBC2D5344BA68E15942F0", 1);
        }
    }
}
