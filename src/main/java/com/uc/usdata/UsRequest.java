package com.uc.usdata;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One request to a parameter server. Its URL is the server address with the string parameters
 * appended as a query; other parameter values (the server object) stay with the request.
 */
public final class UsRequest {
    public final String address;
    public final int type;
    public final HashMap params;

    public UsRequest(String address, int type, HashMap params) {
        this.address = address;
        this.type = type;
        this.params = params == null ? new HashMap() : params;
    }

    public String getUrl() {
        if (address == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(address).buildUpon();
        builder.appendQueryParameter("type", String.valueOf(type));
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() instanceof String) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), (String) entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
