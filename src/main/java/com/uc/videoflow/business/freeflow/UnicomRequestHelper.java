/*
 * Builds and signs the query parameters sent to the free-flow server, and supplies the server's
 * host name. Callers take one ct and pass it both to buildParams for the timeStamp field and to
 * signRequest for the signature. They then add the params to the URL with appendParams and append
 * sign last.
 */
package com.uc.videoflow.business.freeflow;

import android.util.Base64;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.NetworkStatus;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.hash.HashUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.common.param.ParamService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UnicomRequestHelper {
    final String signRequest(long ct, Map params) {
        String ret = null;
        if (params != null) {
            // ct is current time.
            ct += ct % 3;
            // For example, ct 1000000000 has remainder 1, so appkey becomes "1000000001".
            String appKey = "" + ct;

            // Make a new map which has the same content of params and the key "appkey".
            Map map = new HashMap(params);
            // The copy lets appkey enter the signature without being added to the caller's map,
            // which appendParams later puts into the URL.
            map.put("appkey", appKey);

            // Get all the keys and sort them in alphabet.
            List keys = new ArrayList(map.keySet());
            Comparator comparator = new StringKeyComparator(this);
            Collections.sort(keys, comparator);

            StringBuilder builder = new StringBuilder();
            for (Object oneKeyObject : keys) {
                String oneKey = (String) oneKeyObject;
                String oneValue = (String) map.get(oneKey);
                // Every value must be a non-null String; buildParams supplies only strings.
                UCAssert.mustOk(oneValue != null);

                if (builder.length() > 0) {
                    builder.append("&");
                }

                // Builds sorted key=value pairs joined by &; for example, {b=2, a=1} becomes
                // a=1&b=2.
                builder
                        .append(oneKey)
                        .append("=")
                        .append(oneValue);
            }

            byte[] bytes = builder.toString().getBytes();
            // Flag 2 is Base64.NO_WRAP, so no line breaks enter the hashed bytes. The MD5 digest
            // is returned as uppercase hex, or as null if the hex conversion yields null.
            byte[] base64Bytes = Base64.encode(bytes, 2);
            String md5 = HashUtils.toHexString(HashUtils.md5(base64Bytes));
            if (md5 == null) {
                ret = null;
            } else {
                ret = md5.toUpperCase();
            }
        }
        return ret;
    }

    static Map buildParams(long ct, String orderId) {
        Map params = new HashMap();
        params.put("AppID", "YOUR_APP_ID");
        params.put("operator", "cu");
        params.put("secretKey", "YOUR_SECRET_KEY");
        // "0" on Wi-Fi and "1" otherwise.
        params.put("networkType", NetworkStatus.isWifi() ? "0" : "1");
        params.put("sdkVersion", "1.0.2.A");
        params.put("version", "1.2.0.120");
        params.put("deviceType", "1");
        params.put("timeStamp", String.valueOf(ct));
        params.put("channelId", "GZFS");
        // The order id is sent only in encrypted form.
        params.put("phonenum", EncryptHelper.encrypt(orderId));
        params.put("imsi", "");
        return params;
    }

    /**
     * Adds each entry with UrlUtils.addParam in the map's iteration order, which is unsorted. It
     * returns null when the URL is empty, when params is null, or when params has no entries.
     */
    static String appendParams(String url, Map params) {
        String ret = null;
        if (StringUtils.isNotEmpty(url) && params != null) {
            int paramsCount = params.size();
            if (paramsCount > 0) {
                Set entries = params.entrySet();
                for (Object object : entries) {
                    Map.Entry entry = (Map.Entry) object;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    url = UrlUtils.addParam(url, key, value);
                }
                ret = url;
            }
        }
        return ret;
    }

    public static String getServerHost() {
        String serverHost = ParamService.getInstance().getString("free_flow_unicom_server_host");
        // Falls back to the built-in default host when the remote parameter is empty.
        if (StringUtils.isEmpty(serverHost)) {
            serverHost = "proxy.freeflow.example";
        }
        return serverHost;
    }
}
