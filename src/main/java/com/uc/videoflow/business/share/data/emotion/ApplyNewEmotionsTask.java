/*
 * Second half of the new-emotion load, given the list that LoadNewEmotionsTask fills. It first
 * prunes the share_new_emotion preferences to ids still present in that list. It then puts into
 * the repository's itemsByType, keyed by type, each entry whose time window holds the current time
 * and whose saved value is not its end time.
 */
package com.uc.videoflow.business.share.data.emotion;

import android.content.SharedPreferences;

import com.uc.base.system.app.SystemContext;
import com.uc.base.util.temp.SharedPrefsUtil;
import com.uc.videoflow.business.share.model.NewEmotionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ApplyNewEmotionsTask implements Runnable {
    final EmotionRepository repository;
    final ArrayList items;

    ApplyNewEmotionsTask(EmotionRepository repository, ArrayList items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public final void run() {
        if (!items.isEmpty()) {
            ArrayList update = items;
            if (update != null && !update.isEmpty()) {
                SharedPreferences sp = SystemContext.mContext.getSharedPreferences("share_new_emotion", 0);
                SharedPreferences.Editor editor = sp.edit();
                Map<String, ?> allEntries = sp.getAll();
                Map validIds = new HashMap();
                Iterator iter = update.iterator();
                while (iter.hasNext()) {
                    NewEmotionEntry item = (NewEmotionEntry)iter.next();
                    // Only ids that both have a saved value and appear in the new list are kept.
                    // Every other stored key is removed, so an entry dropped from the parameter
                    // also loses its saved state.
                    if (allEntries.containsKey(item.id)) {
                        validIds.put(item.id, item.id);
                    }
                }
                for (String key : allEntries.keySet()) {
                    if (!validIds.containsKey(key)) {
                        editor.remove(key);
                    }
                }
                SharedPrefsUtil.apply(editor);
            }
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                NewEmotionEntry item = (NewEmotionEntry)iter.next();
                boolean active;
                if (item == null || item.id == null) {
                    active = false;
                } else {
                    // The default of -1 stands for an id with nothing saved; such an entry is
                    // judged on its time window alone.
                    long savedTime = SystemContext.mContext.getSharedPreferences("share_new_emotion", 0).getLong(item.id, -1);
                    long time;
                    if (savedTime == -1) {
                        // Times are compared in whole seconds and both ends are inclusive. For
                        // example, with start 100, end 200 and now 200, the entry is active; at
                        // now 201 it is not.
                        time = System.currentTimeMillis() / 1000;
                        active = item.endTime >= time && item.startTime <= time;
                    } else if (savedTime == item.endTime) {
                        active = false;
                    } else {
                        time = System.currentTimeMillis() / 1000;
                        active = item.endTime >= time && item.startTime <= time;
                    }
                }
                if (active) {
                    // A later active entry of the same type replaces an earlier one in the map.
                    repository.itemsByType.put(item.type, item);
                }
            }
        }
    }
}
