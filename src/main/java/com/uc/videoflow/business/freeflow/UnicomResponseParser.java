/*
 * Parses the JSON replies of the two server requests, and converts the proxy host map to and from
 * a string kept in preferences. Parsing failures are reported through ErrorReporter and turned
 * into sentinel results (-1 or null) rather than thrown, and the listeners forward these
 * unchanged. encodeMapToQuery and decodeMapFromString are inverses for string keys and values.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UnicomResponseParser {
    /**
     * Returns the int state field only when ReturnCode is "000000"; any other code, a missing
     * field or bad JSON gives -1.
     */
    public static int parseOrderState(String responseStr) {
        int state = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCode = jsonObject.getString("ReturnCode");
            if ("000000".equals(returnCode)) {  // Success response.
                state = jsonObject.getInt("state");
            }
        } catch (Exception e) {
            // Failed to parse json object, nothing we can do.
            ErrorReporter.report();
        }

        return state;
    }

    /**
     * Maps each AppDomainName to its DomainName when returnCode is "000000", and returns null
     * otherwise. A later duplicate AppDomainName overwrites an earlier one.
     */
    public static Map parseServerHostList(String responseStr) {
        Map hostMap = null;
        try {
            JSONObject responseObj = new JSONObject(responseStr);
            String returnCode = responseObj.getString("returnCode");
            if ("000000".equals(returnCode)) {  // Success response.
                hostMap = new HashMap();
                JSONArray proxyArray = responseObj.getJSONArray("Proxy");
                for (int i = 0; i < proxyArray.length(); ++i) {
                    JSONObject oneProxyObj = proxyArray.getJSONObject(i);
                    String appDomainName = oneProxyObj.getString("AppDomainName");
                    String serverDomainName = oneProxyObj.getString("DomainName");
                    hostMap.put(appDomainName, serverDomainName);
                }
            }
        } catch (Exception e) {
            // The map exists before the loop starts, so an entry that fails mid-array still
            // returns the entries read before it.
            ErrorReporter.report();
        }
        return hostMap;
    }

    /**
     * Encodes the map as k1=v1;k2=v2 with each part URL-encoded, so a ';' or '=' inside a host
     * becomes %3B or %3D and cannot break decodeMapFromString. A null or empty map gives "".
     */
    public static String encodeMapToQuery(Map map) {
        StringBuilder builder = new StringBuilder();
        try {
            if (map != null && !map.isEmpty()) {
                Set keyEntries = map.entrySet();
                for (Object entryObject : keyEntries) {
                    Map.Entry entry = (Map.Entry) entryObject;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();

                    if (builder.length() > 0) {
                        builder.append(";");
                    }

                    key = URLEncoder.encode(key, "utf-8");
                    value = URLEncoder.encode(value, "utf-8");

                    builder
                            .append(key)
                            .append("=")
                            .append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.report();
            return null;
        }

        return builder.toString();
    }

    /**
     * Reverses encodeMapToQuery; for example, "a.example=b.example;x=y" gives
     * {a.example=b.example, x=y}. Pieces that do not split into exactly two parts are skipped,
     * empty input gives an empty map, and an encoding failure gives null.
     */
    public static Map decodeMapFromString(String string) {
        Map map = new HashMap();
        try {
            if (StringUtils.isNotEmpty(string)) {
                String[] keyValuePairs = StringUtils.splitToArray(string, ";");
                if (keyValuePairs != null && keyValuePairs.length > 0) {
                    for (String oneKeyValuePair : keyValuePairs) {
                        String[] keyValue = StringUtils.split(oneKeyValuePair, "=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            key = URLDecoder.decode(key, "utf-8");
                            value = URLDecoder.decode(value, "utf-8");
                            map.put(key, value);
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.report();
            return null;
        }
        return map;
    }
}
