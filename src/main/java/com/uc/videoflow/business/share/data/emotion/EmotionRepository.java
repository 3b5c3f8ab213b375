/*
 * Keeps the emotion share groups and the active new-emotion entries. When the single instance is
 * created it registers with EmotionManager and ShareDataManager. It starts LoadNewEmotionsTask and
 * ApplyNewEmotionsTask, and starts a directory scan whose result comes back through
 * onEmotionsLoaded. Loaded groups get a saved added time, are sorted newest first, cached, then
 * passed through ShareDataManager's filters. A group the filters disable comes back through
 * onItemRemoved, which drops it from the cache and deletes its saved time and files.
 */
package com.uc.videoflow.business.share.data.emotion;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.uc.base.system.app.SystemContext;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.SharedPrefsUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.share.data.ShareDataManager;
import com.uc.videoflow.business.share.data.ShareGroup;
import com.uc.videoflow.business.share.model.NewEmotionEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public final class EmotionRepository implements EmotionManager.EmotionLoadListener, ShareDataManager.ShareDataListener {
    private static EmotionRepository instance;
    /**
     * Sorted groups; every read and write in this class holds its monitor.
     */
    private ArrayList emotions = new ArrayList();
    /**
     * Filled by ApplyNewEmotionsTask with active entries keyed by type.
     */
    HashMap itemsByType = new HashMap(3);
    private ArrayList pendingItems = new ArrayList();
    private EmotionManager loader = new EmotionManager();

    /**
     * The first call builds the instance, and building it starts the background loads.
     */
    public static synchronized EmotionRepository getInstance() {
        EmotionRepository repository;
        synchronized (EmotionRepository.class) {
            if (instance == null) {
                instance = new EmotionRepository();
            }
            repository = instance;
        }
        return repository;
    }

    private EmotionRepository() {
        loader.listener = this;
        ShareDataManager.ShareDataManagerHolder.getInstance().addListener(this);
        ArrayList newItems = new ArrayList(3);
        // Both tasks share one list: the load task fills it and the apply task reads it.
        TaskScheduler.executeOn(1, new LoadNewEmotionsTask(this, newItems), new ApplyNewEmotionsTask(this, newItems));
        EmotionManager manager = this.loader;
        // The loading flag stops a second scan while one runs. Every path below either calls
        // deliverEmotions or hands off to EmotionDeliverTask, so the flag is cleared again.
        if (!manager.loading) {
            manager.loading = true;
            File directory = new File(manager.directory);
            try {
                if (!directory.exists()) {
                    // A missing directory ends the load with null, which onEmotionsLoaded ignores.
                    manager.deliverEmotions(null);
                    return;
                }
            } catch (Exception e) {
                ErrorReporter.report();
            }
            if (!directory.isDirectory()) {
                manager.deliverEmotions(null);
            } else {
                ArrayList scanned = new ArrayList();
                // scanned starts empty; EmotionScanTask fills it and EmotionDeliverTask then hands
                // it on.
                TaskScheduler.execute(new EmotionScanTask(manager, directory, scanned), new EmotionDeliverTask(manager, scanned));
            }
        }
    }

    /** The loaded groups, newest first (a copy). */
    public final ArrayList getGroups() {
        synchronized (emotions) {
            return new ArrayList(emotions);
        }
    }

    /**
     * Returns the active entry of type 1, or null if none has been stored yet.
     */
    public final NewEmotionEntry getPrimaryItem() {
        NewEmotionEntry icon = (NewEmotionEntry)itemsByType.get(1);
        return icon == null ? null : icon;
    }

    /**
     * Runs after a scan. Each group's added time is read from share_emotion preferences. A
     * missing, non-Long or non-positive value is replaced by the current time and saved, so a
     * group keeps the time of its first load and sorts below groups first seen later.
     */
    @Override
    public final void onEmotionsLoaded(ArrayList groups) {
        if (groups != null) {
            Map<String, ?> prefsMap = SystemContext.mContext.getSharedPreferences("share_emotion", 0).getAll();
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                EmotionGroup group = (EmotionGroup)iter.next();
                Long savedTime = null;
                if (prefsMap.get(group.id) instanceof Long) {
                    savedTime = (Long)prefsMap.get(group.id);
                }
                if (savedTime == null) {
                    group.addedTime = 0;
                } else {
                    group.addedTime = savedTime.longValue();
                }
                if (group.addedTime <= 0) {
                    group.addedTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = SystemContext.mContext.getSharedPreferences("share_emotion", 0).edit();
                    editor.putLong(group.id, group.addedTime);
                    SharedPrefsUtil.apply(editor);
                }
                StringUtils.compareVersion(group.requiredVersion, "1.2.0.120");
            }
            // Sorting comes before caching, so getGroups returns newest first.
            Collections.sort(groups, new EmotionGroupComparator(this));
            synchronized (emotions) {
                emotions.clear();
                emotions.addAll(groups);
            }
            // The filters remove entries from the list they receive, so a copy is passed and the
            // cache stays intact; removals reach the cache later through onItemRemoved.
            ArrayList tempGroups = new ArrayList();
            tempGroups.addAll(groups);
            ShareDataManager.ShareDataManagerHolder.getInstance().applyDisableFilters(tempGroups);
        }
    }

    @Override
    public final void onItemRemoved(ShareGroup group) {
        if (group instanceof EmotionGroup) {
            EmotionGroup emotionGroup = (EmotionGroup)group;
            if (emotionGroup != null && emotionGroup.id != null) {
                boolean removed = false;
                synchronized (emotions) {
                    Iterator iter = emotions.iterator();
                    while (iter.hasNext()) {
                        EmotionGroup cached = (EmotionGroup)iter.next();
                        if (emotionGroup.id.equals(cached.id)) {
                            // The break right after removal means the iterator is not advanced on
                            // the changed list.
                            emotions.remove(cached);
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed && emotionGroup.localPath != null) {
                    SharedPreferences.Editor editor = SystemContext.mContext.getSharedPreferences("share_emotion", 0).edit();
                    editor.remove(emotionGroup.id);
                    SharedPrefsUtil.apply(editor);
                    File file = new File(emotionGroup.localPath);
                    if (file.exists()) {
                        TaskScheduler.post(0, new DeleteEmotionFileTask(this, file));
                    }
                }
            }
        }
    }
}
