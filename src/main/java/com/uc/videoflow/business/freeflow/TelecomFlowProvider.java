/*
 * Telecom provider that answers the proxy-parameter request with a proxy address and a signed
 * header map, queries package status over the network, and reports subscription state from values
 * kept in preferences. request sends the query through OrderStateCallback and
 * PackageQueryCallback, which store the status and oid that isSubscribed, getStatus and the proxy
 * headers later read. restoreState and setOrderId write the same preference entries directly.
 */
package com.uc.videoflow.business.freeflow;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.net.NetClient;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.ErrorPanel;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.config.ConfigReader;
import com.uc.param.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.webcontent.webwindow.UserAgentHelper;

import java.util.HashMap;

/**
 * 电信免流量实现
 */
public final class TelecomFlowProvider extends FreeFlowProvider {

    /**
     * 代理服务器池
     */
    private TelecomProxyHelper proxyPool = new TelecomProxyHelper();

    /**
     * Constructor.
     */
    public TelecomFlowProvider(Environment env) {
        super(env);

        // supported messages
        supportedMessages.add(MessageIds.MSG_GET_TELECOM_PROXY_PARAMS);
    }

    @Override
    public final Object handleRequest(Message msg) {
        if (MessageIds.MSG_GET_TELECOM_PROXY_PARAMS == msg.what) {
            if (null != msg && null != msg.peekData()) {
                Bundle data = msg.peekData();

                String anIntent = data.getString("198B8E2C6427FDAB2F69852B8DACCD8D");
                // With no URL or no data the method falls through to return null.
                if (StringUtils.isNotEmpty(anIntent)) {
                    anIntent = UrlUtils.normalize(anIntent);
                    Bundle responseData = new Bundle();

                    // This is the value PackageQueryCallback saves from the oid and restoreState
                    // saves from the calling line id. It may be null, and it is used both as a
                    // header and in the signature.
                    String token = PrefsStore.getStringValue("A10A3BFD068A1FD04C9699C31AE29FE0", null);

                    // 代理列表有云端配置时更新缓存，然后随机选一个代理
                    String proxy = null;
                    String proxyListText = UcParamService.getInstance().get("free_flow_telecom_proxy_list");
                    // The cached list is re-split only when the remote text is non-empty and
                    // differs from the last text seen; for example, "a`b" becomes [a, b]. A split
                    // giving no entries keeps the previous list.
                    if (StringUtils.isNotEmpty(proxyListText) && !StringUtils.equals(proxyListText, proxyPool.proxyListRaw)) {
                        proxyPool.proxyListRaw = proxyListText;
                        String[] proxies = StringUtils.split(proxyPool.proxyListRaw, "`");
                        if (proxies != null && proxies.length > 0) {
                            proxyPool.proxyList = proxies;
                        }
                    }
                    if (proxyPool.proxyList != null && proxyPool.proxyList.length > 0) {
                        // One proxy is picked uniformly at random on each request; nextInt(length)
                        // gives an index from 0 to length-1.
                        int index = proxyPool.random.nextInt(proxyPool.proxyList.length);
                        proxy = proxyPool.proxyList[index];
                    }
                    responseData.putString("ED5D67E947F14F22A33DCE8AF82DF717", proxy);

                    // 生成公共参数
                    HashMap<String, String> header = new HashMap<String, String>();
                    // The timestamp is epoch time in whole seconds.
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    String spid = "YOUR_SPID";
                    String ua = UserAgentHelper.getUserAgentString();
                    String verifyKey = "YOUR_VERIFY_KEY";
                    // Argument order is part of the signature: signParams concatenates exactly
                    // these five values in this order before hashing.
                    String signVerify = TelecomProxyHelper.signParams(spid, verifyKey, anIntent, timestamp, token);

                    header.put("spid", spid);
                    header.put("x-up-calling-line-id", token);
                    header.put("timestamp", timestamp);
                    header.put("User-Agent", ua);
                    header.put("token", signVerify);
                    // HashMap is Serializable, so the header map travels in the bundle as it is.
                    responseData.putSerializable("720E5B8F442A7AEF8DA5A7DFA7E07703", header);

                    return responseData;
                }
            }
        }

        return null;
    }

    @Override
    public final void handleMessage(Message msg) {
        // do nothing now.
    }

    @Override
    public final void request(ErrorPanel resultFetcher) {
        // The order id stored by setOrderId or restoreState is sent encrypted as mdn.
        String key = PrefsStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null);
        // Results flow from OrderStateCallback to PackageQueryCallback, which saves them, and then
        // to resultFetcher, which may be null.
        PackageQueryCallback listener = new PackageQueryCallback(this, resultFetcher);

        // 先是动态域名，再是包月信息
        String url = "http://" + FreeFlowHelper.getTransferServerHost() + "/webapp/shortvideo/118110/package";
        url = UrlUtils.addParam(url, "mdn", EncryptHelper.encrypt(key));

        String packageId = UcParamService.getInstance().get("free_flow_telecom_package_id");
        // A built-in package id is used when the remote parameter is empty.
        url = UrlUtils.addParam(url, "package_id", StringUtils.isEmpty(packageId) ? "135000000000000232931" : packageId);
        url = UrlUtils.addParam(url, "is_count_down_num", "0");
        OrderStateCallback callback = new OrderStateCallback(proxyPool, listener);
        NetClient connector = new NetClient(callback);
        // The response arrives at OrderStateCallback.
        connector.send(connector.createRequest(url));
    }

    @Override
    public final boolean isSubscribed() {
        // 电信包月最后一次查询结果值：-1(默认)，0(可用)，2(已取消)
        int telecomStatus = PrefsStore.getIntValue("06C0001D55B36B461FCD14AC8C513DEE", -1);
        // Subscription needs an order id, a stored status other than -1, and isEnabled. A stored
        // status of 2 still counts, so getStatus must be checked to tell it apart.
        String orderId = getOrderId();
        return StringUtils.isNotEmpty(orderId) && (-1 != telecomStatus) && isEnabled();
    }

    @Override
    public final boolean isEnabled() {
        // 当前接口开关是否打开
        int isRemoteEnabled = ConfigReader.getIntValue("free_flow_telecom_switch_key");
        // Enabled only when the remote switch is 1 and a synchronous MSG_IS_PROXY_AVAILABLE query
        // returns Boolean true; any other reply, including null, gives false.
        if (1 == isRemoteEnabled) {
            //  并且VPN或代理服务可用
            Object isProxyVpnEnabled = environment.sendMessageSync(MessageIds.MSG_IS_PROXY_AVAILABLE);
            if (isProxyVpnEnabled instanceof Boolean) {
                return (boolean) (Boolean) isProxyVpnEnabled;
            }
        }

        return false;
    }

    @Override
    public final int getStatus() {
        // Returns -1 unless subscribed; when subscribed, a stored 0 or 2 passes through and any
        // other stored value gives -1.
        int status = -1;

        // 获取电信包月状态
        if (isSubscribed()) {
            int telecomStatus = PrefsStore.getIntValue("06C0001D55B36B461FCD14AC8C513DEE", -1);
            switch (telecomStatus) {
                case 0:
                    status = 0;
                    break;
                case 2:
                    status = 2;
                    break;
                default:
                    break;
            }
        }

        return status;
    }

    @Override
    public final int getRoutingType() {
        // 3 is the value FreeFlowManager.getProvider maps to this provider.
        return 3;
    }

    @Override
    public final int getActiveType() {
        // Differs from the routing type; FreeFlowManager's subscription check treats an active
        // type of 2 as handled.
        return 2;
    }

    @Override
    public final String getOrderId() {
        return PrefsStore.getStringValue("DD820F0283A564854A4DF1064ECB0BCD", null);
    }

    @Override
    public final void setOrderId(String orderId) {
        PrefsStore.setStringValue("DD820F0283A564854A4DF1064ECB0BCD", orderId);
    }

    @Override
    public final void restoreState(Bundle data) {
        if (null != data) {
            // Sets the stored status to 0, so after a restore isSubscribed depends only on the
            // order id and isEnabled. A missing calling line id is written as null into the value
            // used for proxy headers.
            String orderId = data.getString("F8168FFD8080478BBFFE139E1D00CE99", null);
            String callingLineId = data.getString("15206B8112B7CADCE2E6F4A5E4E6ACF0", null);

            PrefsStore.setStringValue("DD820F0283A564854A4DF1064ECB0BCD", orderId);
            PrefsStore.setIntValue("06C0001D55B36B461FCD14AC8C513DEE", 0);
            PrefsStore.setStringValue("A10A3BFD068A1FD04C9699C31AE29FE0", callingLineId);
        }
    }

}
