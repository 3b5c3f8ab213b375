/*
 * Keeps the share groups on display and filters each new batch before it joins them.
 * applyDisableFilters removes groups and elements named by remote parameters and applies text
 * overrides. It then prepends groups not shown before, and reports removals through
 * ShareDataNotifier and additions through ListenerSweeper, both run by runOnUiThread. Listeners
 * are held as weak references, and the single instance comes from ShareDataManagerHolder.
 */
package com.uc.videoflow.business.share.data;

import android.os.Looper;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.config.model.HostEntry;
import com.uc.config.model.HostListData;
import com.uc.config.param.ParamStore;
import com.uc.param.UcParamService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ShareDataManager {
    /**
     * Becomes true after the first read that returns data. While the parameter data is null it
     * stays false, so every call tries the read again.
     */
    private boolean textLoaded = false;
    /**
     * Maps an element id to its replacement text, taken from the shr_doodle_txt_list parameter.
     */
    private HashMap textOverrides = new HashMap();
    /**
     * Groups already on display, newest first. Its own monitor guards the duplicate check and the
     * insert.
     */
    private ArrayList displayedGroups = new ArrayList();
    /**
     * Holds WeakReference entries. The list is also the lock shared by addListener and both
     * notifier tasks, so registration never overlaps a callback walk.
     */
    ArrayList listeners = new ArrayList(1);

    /**
     * A listener that is already registered, compared by identity, is ignored, so repeated calls
     * give no duplicate callbacks. Cleared references stay in the list, and the notifiers skip
     * them.
     */
    public final void addListener(ShareDataListener listener) {
        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                if (((WeakReference)iter.next()).get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference(listener));
        }
    }

    /**
     * Parses the override list on the first read that returns data, then sets the text of matching
     * elements in the given groups. An entry counts only when its host string splits on ^^^ into
     * exactly two parts with a non-empty id.
     */
    private void applyTextOverrides(ArrayList displayedGroups) {
        int i;
        String[] txtParams;

        if (!textLoaded) {
            byte[] txtList = ParamStore.getData("shr_doodle_txt_list");
            if (txtList != null) {
                // The map is cleared before parsing, and textLoaded is set even when the parse
                // fails, which leaves no overrides until the process restarts.
                textOverrides.clear();
                HostListData tempParser = new HostListData();
                if (tempParser.parse(txtList)) {
                    Iterator it = tempParser.items.iterator();
                    while (it.hasNext()) {
                        String temp = ((HostEntry)it.next()).getHost();
                        if (!StringUtils.isEmpty(temp)) {
                            txtParams = StringUtils.split(temp, "^^^");
                            if (txtParams.length == 2 && !StringUtils.isEmpty(txtParams[0])) {
                                textOverrides.put(txtParams[0], txtParams[1]);
                            }
                        }
                    }
                }
                textLoaded = true;
            }
        }

        // In each group only the first element with a matching id gets the text; the break moves
        // on to the next group.
        for (String itemId : (Set<String>) textOverrides.keySet()) {
            Iterator groupIter = displayedGroups.iterator();
            while (groupIter.hasNext()) {
                ShareGroup group = (ShareGroup)groupIter.next();
                i = 0;
                while (i < group.items.size()) {
                    ShareElement e = (ShareElement)group.items.get(i);
                    if (itemId.equals(e.id)) {
                        e.text = (String)textOverrides.get(itemId);
                        break;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Reads share_doodle_disable_list as ^^^-separated element ids and drops empty pieces. If the
     * parameter is empty, the result is an empty list.
     */
    private static ArrayList loadDisabledList() {
        ArrayList disableList = new ArrayList();
        UcParamService paramService = UcParamService.getInstance();
        String disableListValue = paramService.get("share_doodle_disable_list");
        if (StringUtils.isNotEmpty(disableListValue)) {
            String[] disableArray = StringUtils.split(disableListValue, "^^^");
            for (int i = 0; i < disableArray.length; i++) {
                String id = disableArray[i];
                if (StringUtils.isNotEmpty(id)) {
                    disableList.add(id);
                }
            }
        }
        return disableList;
    }

    /**
     * Changes the caller's list in place, in this order: drop disabled groups, drop disabled
     * elements, apply override text. Then groups with a non-null id that are not yet on display
     * and still have elements are prepended to the displayed list. An empty input does nothing.
     */
    public final void applyDisableFilters(ArrayList groups) {
        boolean removed;
        if (!groups.isEmpty()) {
            ArrayList tempList = new ArrayList();
            UcParamService paramService = UcParamService.getInstance();
            // Ids of groups to drop come from share_doodle_group_disable_list and are split the
            // same way as element ids.
            String listValue = paramService.get("share_doodle_group_disable_list");
            if (StringUtils.isNotEmpty(listValue)) {
                String[] disableArray = StringUtils.split(listValue, "^^^");
                for (int i = 0; i < disableArray.length; i++) {
                    String itemId = disableArray[i];
                    if (StringUtils.isNotEmpty(itemId)) {
                        tempList.add(itemId);
                    }
                }
            }
            if (!tempList.isEmpty()) {
                Iterator disabledGroupIter = tempList.iterator();
                while (disabledGroupIter.hasNext()) {
                    String disabledId = (String)disabledGroupIter.next();
                    Iterator groupIter = groups.iterator();
                    while (groupIter.hasNext()) {
                        ShareGroup group = (ShareGroup)groupIter.next();
                        // Each disabled id takes a fresh iterator and breaks right after its
                        // removal, so each id removes at most one group and the spent iterator is
                        // never advanced. The group is marked disabled before listeners see it.
                        if (disabledId.equals(group.id)) {
                            group.state = ShareGroup.STATE_DISABLED;
                            groups.remove(group);
                            // Listeners hear of each removed group through runOnUiThread;
                            // EmotionRepository reacts by dropping the group and deleting its
                            // files.
                            runOnUiThread(new ShareDataNotifier(this, group));
                            break;
                        }
                    }
                }
            }
            tempList = loadDisabledList();
            if (!tempList.isEmpty()) {
                Iterator disabledIter = tempList.iterator();
                while (disabledIter.hasNext()) {
                    String id = (String)disabledIter.next();
                    boolean found = false;
                    // The break after the group scan ends this loop after one pass, found or not.
                    // So each disabled id removes at most one element, from the first group that
                    // contains it.
                    while (!found) {
                        Iterator groupIter = groups.iterator();
                        while (groupIter.hasNext()) {
                            ShareGroup group = (ShareGroup)groupIter.next();
                            Iterator itemIter = group.items.iterator();
                            removed = false;
                            while (itemIter.hasNext()) {
                                ShareElement item = (ShareElement)itemIter.next();
                                if (id.equals(item.id)) {
                                    group.items.remove(item);
                                    found = true;
                                    removed = true;
                                    break;
                                }
                            }
                            if (removed) {
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // Overrides come after filtering, so removed elements never receive text.
            applyTextOverrides(groups);
            tempList = new ArrayList();
            // The duplicate check and the prepend run under one lock, so two concurrent calls
            // cannot both add the same id. A group whose id is already on display is skipped even
            // if its contents differ.
            synchronized (displayedGroups) {
                for (ShareGroup group : (ArrayList<ShareGroup>) groups) {
                    if (group.id != null) {
                        boolean foundGroup = false;
                        Iterator groupIter = displayedGroups.iterator();
                        while (groupIter.hasNext()) {
                            ShareGroup existingGroup = (ShareGroup)groupIter.next();
                            if (group.id.equals(existingGroup.id)) {
                                foundGroup = true;
                                break;
                            }
                        }
                        if (!foundGroup && !group.items.isEmpty()) {
                            tempList.add(group);
                        }
                    }
                }
                if (!tempList.isEmpty()) {
                    // The new batch keeps its own order ahead of older groups. For example,
                    // displayed [C] plus new [A, B] becomes [A, B, C].
                    displayedGroups.addAll(0, tempList);
                }
            }
            if (!tempList.isEmpty()) {
                // Listeners receive only the groups added in this call, not the whole displayed
                // list.
                runOnUiThread(new ListenerSweeper(this, tempList));
            }
        }
    }

    /**
     * Runs the task inline when the current thread's looper is the main looper; otherwise the task
     * is handed to TaskScheduler instead of running here.
     */
    private static void runOnUiThread(Runnable task) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskScheduler.post(2, task);
        } else {
            task.run();
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private ShareDataManager() {}

    /**
     * Both callbacks run while the listeners list is locked; onGroupsAdded does nothing unless
     * overridden.
     */
    public interface ShareDataListener {
        void onItemRemoved(ShareGroup removedGroup);

        /** New groups are shown, newest first. */
        default void onGroupsAdded(ArrayList addedGroups) {
        }
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, and the JVM makes
     * that initialization thread-safe.
     */
    public static final class ShareDataManagerHolder {
        private static final ShareDataManager instance = new ShareDataManager();

        public static ShareDataManager getInstance() {
            return instance;
        }
    }
}
