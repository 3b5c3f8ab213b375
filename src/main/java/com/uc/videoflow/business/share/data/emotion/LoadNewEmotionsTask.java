/*
 * First half of the new-emotion load. It parses the share_new_emotion parameter into
 * NewEmotionEntry objects and appends them to the list it shares with ApplyNewEmotionsTask, which
 * then filters them by time. Missing data or a failed parse leaves the list empty.
 */
package com.uc.videoflow.business.share.data.emotion;

import com.uc.base.util.text.StringUtils;
import com.uc.config.model.ResourceItem;
import com.uc.config.model.ResourceListData;
import com.uc.config.param.ParamStore;
import com.uc.util.BitmapUtils;
import com.uc.videoflow.business.share.model.NewEmotionEntry;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadNewEmotionsTask implements Runnable {
    final EmotionRepository repository;
    final ArrayList items;

    LoadNewEmotionsTask(EmotionRepository repository, ArrayList items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public final void run() {
        byte[] data = ParamStore.getData("share_new_emotion");
        if (data != null) {
            ResourceListData parser = new ResourceListData();
            if (parser.parse(data)) {
                Iterator it = parser.items.iterator();
                while (it.hasNext()) {
                    ResourceItem entry = (ResourceItem)it.next();
                    // Ids are turned into strings, and entries with a null or empty id are skipped
                    // because saved state is keyed by id.
                    String id = entry.id == null ? null : entry.id.toString();
                    if (!StringUtils.isEmpty(id)) {
                        NewEmotionEntry icon = new NewEmotionEntry();
                        icon.id = id;
                        icon.type = entry.type;
                        // The bitmap is built only when icon bytes are present; otherwise it stays
                        // unset.
                        if (entry.iconData != null) {
                            icon.bitmap = BitmapUtils.createBitmap(entry.iconData);
                        }
                        // Start and end are copied as given; ApplyNewEmotionsTask compares them
                        // with the current time in seconds.
                        icon.startTime = entry.startTime;
                        icon.endTime = entry.endTime;
                        icon.name = entry.name == null ? null : entry.name.toString();
                        items.add(icon);
                    }
                }
            }
        }
    }
}
