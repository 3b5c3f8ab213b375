/*
 * Persists a list of ids in preferences as one comma-joined string, which is read in the
 * constructor and written by saveIds. Each id is written followed by a comma, and parsing skips
 * empty pieces, so "a,b," reads back as [a, b].
 */
package com.uc.videoflow.business.wemedia2;

import com.uc.base.util.text.StringUtils;
import com.uc.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public final class IdListStore {
    private static final String WEMEDIA_FOLLOWING_KEY = "";
    public List ids = new ArrayList();

    public IdListStore() {
        parseIds(PrefsStore.getStringValue(WEMEDIA_FOLLOWING_KEY));
    }

    private void parseIds(String idStr) {
        for (String id : idStr.split(",")) {
            if (!StringUtils.isEmpty(id)) {
                this.ids.add(id);
            }
        }
    }

    public final void saveIds() {
        StringBuilder pre_ids = new StringBuilder();
        for (String id : (List<String>) this.ids) {
            pre_ids.append(id).append(",");
        }
        PrefsStore.setStringValue(WEMEDIA_FOLLOWING_KEY, pre_ids.toString());
    }
}
