package com.uc.videoflow.base.stat;

import com.uc.infoflow.sdk.core.data.StatRecord;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of shown and played feed items, collected in a batch and reported on flush().
 */
public final class ItemStatCollector {
    private static final ItemStatCollector INSTANCE = new ItemStatCollector();

    public static final class Batch {
        public final List<StatRecord> records = new ArrayList<StatRecord>();
    }

    public final Batch batch = new Batch();
    /** When the last item was shown, -1 when none. */
    public long lastShowTime = -1L;
    public StatRecord lastShowRecord;

    private ItemStatCollector() {
    }

    public static ItemStatCollector getInstance() {
        return INSTANCE;
    }

    /** A new record for the item (a video record when isVideo), or null without an item. */
    public static StatRecord createRecord(FeedItem item, boolean isVideo) {
        return item != null ? new StatRecord() : null;
    }

    public final void flush() {
        List<StatRecord> records;
        synchronized (batch) {
            records = new ArrayList<StatRecord>(batch.records);
            batch.records.clear();
        }
        for (StatRecord record : records) {
            StatReporter.report("videolist", new StatEvent().put("ev_ct", "item").put("ev_ac", "record")
                    .put("duration", String.valueOf(record.duration)).put("extra", String.valueOf(record.extra)));
        }
    }
}
