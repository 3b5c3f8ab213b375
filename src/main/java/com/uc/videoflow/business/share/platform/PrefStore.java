package com.uc.videoflow.business.share.platform;

import java.util.ArrayList;
import java.util.List;

/** Ordered key/value pairs of a platform session or request. */
public class PrefStore {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    /** Puts a value; a key put again takes the new value. */
    public void T(String key, String value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(String key) {
        int index = keys.indexOf(key);
        return index >= 0 ? values.get(index) : null;
    }
}
