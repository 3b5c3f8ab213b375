package com.uc.param;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.base.system.context.ContextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The string parameters the server hands out (switches, URLs, numbers as text), kept in memory and
 * persisted by {@link #save()}. A missing parameter reads as the empty string.
 */
public class UcParamService {

    /**
     * Told when a parameter it registered for is loaded or changed. The return value says whether
     * the listener consumed the value.
     */
    public interface ParamListener {

        enum LoadType {
            /** Read from the local store. */
            LOCAL,
            /** Arrived from the server after start. */
            UPDATE
        }

        boolean onParamChanged(LoadType type, String key, String value);
    }

    private static final String PREFS_NAME = "uc_params";
    private static UcParamService sInstance;

    /** Parameter name to value. */
    public final HashMap<String, String> params = new HashMap<String, String>();
    private final HashMap<String, List<ParamListener>> listeners =
            new HashMap<String, List<ParamListener>>();

    protected UcParamService() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public static synchronized UcParamService getInstance() {
        if (sInstance == null) {
            sInstance = new UcParamService();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        Context context = ContextManager.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final synchronized String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public final String getValue(String key) {
        return get(key);
    }

    public final int getInt(String key, int defValue) {
        String value = get(key).trim();
        if (value.length() == 0) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Sets a value in memory and tells the key's listeners; {@link #save()} persists it. */
    public final void put(String key, String value) {
        List<ParamListener> targets;
        synchronized (this) {
            params.put(key, value);
            List<ParamListener> list = listeners.get(key);
            targets = list == null ? null : new ArrayList<ParamListener>(list);
        }
        if (targets != null) {
            for (ParamListener listener : targets) {
                listener.onParamChanged(ParamListener.LoadType.UPDATE, key, value);
            }
        }
    }

    public final synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public final synchronized void registerListener(String key, ParamListener listener) {
        List<ParamListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<ParamListener>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}
