// Stand-in for the device-id SDK (com.d.a): a random id made once per install and kept in SharedPreferences.
package com.d.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class b {
    private static final String PREFS = "utdid_standin";
    private static final String KEY = "utdid";

    private b() {
    }

    /** This install's device id; null without a context. */
    public static synchronized String getUtdid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
