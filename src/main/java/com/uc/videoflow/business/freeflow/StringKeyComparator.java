/*
 * Orders keys for the request signature using plain String order; null sorts before any string,
 * and two nulls are equal. signRequest uses it to sort parameter names. For example, null,
 * "appkey", "AppID" sorts to null, "AppID", "appkey", because uppercase letters compare lower than
 * lowercase ones.
 */
package com.uc.videoflow.business.freeflow;

import java.util.Comparator;

final class StringKeyComparator implements Comparator {
    final UnicomRequestHelper helper;

    StringKeyComparator(UnicomRequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        String key1 = (String) object1;
        String key2 = (String) object2;

        int ret = 0;
        if (key1 == null && key2 == null) {
            ret = 0;
        } else if (key1 == null) {
            ret = -1;
        } else if (key2 == null) {
            ret = 1;
        } else {
            ret = key1.compareTo(key2);
        }

        return ret;
    }
}
