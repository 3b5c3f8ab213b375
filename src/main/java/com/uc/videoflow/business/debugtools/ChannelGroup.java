package com.uc.videoflow.business.debugtools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** One group of mock-data choices: keys in order, their values, and the keys selected. */
final class ChannelGroup {
    final String name;
    final ArrayList<String> keys = new ArrayList<String>();
    final LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
    final ArrayList<String> selected = new ArrayList<String>();
    boolean allSelected;

    ChannelGroup(String name) {
        this.name = name;
    }

    void add(String key, String value) {
        keys.add(key);
        valueMap.put(key, value);
    }
}
