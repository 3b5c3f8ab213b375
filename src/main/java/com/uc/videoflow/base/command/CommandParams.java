package com.uc.videoflow.base.command;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Params of a command, by ParamKeys key. Instances come from a small pool: obtain() one and
 * recycle() it when the command has been handled.
 */
public final class CommandParams {
    private static final int MAX_POOL = 8;
    private static final ArrayList<CommandParams> pool = new ArrayList<CommandParams>();

    private final SparseArray<Object> values = new SparseArray<Object>();

    private CommandParams() {
    }

    public static CommandParams obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.remove(pool.size() - 1);
            }
        }
        return new CommandParams();
    }

    public final void recycle() {
        values.clear();
        synchronized (pool) {
            if (pool.size() < MAX_POOL) {
                pool.add(this);
            }
        }
    }

    public final CommandParams put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public final Object get(int key) {
        return values.get(key);
    }

    public final Object get(int key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    /** Pairs {ParamKeys value, EventKeys value} of the keys named alike in both. */
    private static int[][] keyPairs;

    private static synchronized int[][] keyPairs() {
        if (keyPairs == null) {
            ArrayList<int[]> pairs = new ArrayList<int[]>();
            for (java.lang.reflect.Field field : ParamKeys.class.getFields()) {
                try {
                    java.lang.reflect.Field eventKey = com.uc.videoflow.base.event.EventKeys.class.getField(field.getName());
                    pairs.add(new int[] {field.getInt(null), eventKey.getInt(null)});
                } catch (NoSuchFieldException e) {
                    // no event key of this name
                } catch (IllegalAccessException e) {
                    // not a readable constant
                }
                try {
                    java.lang.reflect.Field eventKey = com.uc.videoflow.base.event.EventKeys.class.getField("KEY_" + field.getName());
                    pairs.add(new int[] {field.getInt(null), eventKey.getInt(null)});
                } catch (NoSuchFieldException e) {
                    // no event key of this name
                } catch (IllegalAccessException e) {
                    // not a readable constant
                }
            }
            // the feed request's values under the names the channel views send them
            pairs.add(new int[] {ParamKeys.IS_NEW, com.uc.videoflow.base.event.EventKeys.KEY_IS_REFRESH});
            pairs.add(new int[] {ParamKeys.IS_AUTO, com.uc.videoflow.base.event.EventKeys.KEY_IS_AUTO_LOAD});
            pairs.add(new int[] {ParamKeys.IS_AUTO, com.uc.videoflow.base.event.EventKeys.IS_AUTO_REFRESH});
            pairs.add(new int[] {ParamKeys.SOURCE, com.uc.videoflow.base.event.EventKeys.KEY_SOURCE_TYPE});
            pairs.add(new int[] {ParamKeys.SOURCE, com.uc.videoflow.base.event.EventKeys.REQUEST_TYPE});
            // the request type (9) of a single channel page's (ROW_COUNT) and a follow page's (CHANNEL_TYPE) load (17)
            pairs.add(new int[] {ParamKeys.SOURCE, com.uc.videoflow.base.event.EventKeys.ROW_COUNT});
            pairs.add(new int[] {ParamKeys.SOURCE, com.uc.videoflow.base.event.EventKeys.CHANNEL_TYPE});
            pairs.add(new int[] {ParamKeys.TAG, com.uc.videoflow.base.event.EventKeys.KEY_CHANNEL_TAG});
            // the page type (flow 19/23) a single channel page tags its refresh (23) with
            pairs.add(new int[] {ParamKeys.TAB, com.uc.videoflow.base.event.EventKeys.PAGE_TYPE});
            // the page to open (6) with the item and the page flag the item handler sends
            pairs.add(new int[] {ParamKeys.TARGET, com.uc.videoflow.base.event.EventKeys.TRACK_INFO});
            pairs.add(new int[] {ParamKeys.FEED_FLOW, com.uc.videoflow.base.event.EventKeys.RESET_URL_TOAST});
            // the refresh tip view (230) that registers for the we-media update state
            pairs.add(new int[] {ParamKeys.TARGET, com.uc.videoflow.base.event.EventKeys.REFRESH_TIPS_VIEW});
            // the tab switch (4) with the indexes the tab pager sends
            pairs.add(new int[] {ParamKeys.ITEM_INDEX, com.uc.videoflow.base.event.EventKeys.TAB_INDEX});
            pairs.add(new int[] {ParamKeys.PARENT_INDEX, com.uc.videoflow.base.event.EventKeys.PREVIOUS_TAB_INDEX});
            // the follow request (380) of a follow page, and the insert index (203) of an added channel
            pairs.add(new int[] {ParamKeys.SUBSCRIBE_TAG, com.uc.videoflow.base.event.EventKeys.FOLLOW_NAME});
            pairs.add(new int[] {ParamKeys.IS_SUBSCRIBE, com.uc.videoflow.base.event.EventKeys.FOLLOW_STATE});
            pairs.add(new int[] {ParamKeys.SUBSCRIBE_CALLBACK, com.uc.videoflow.base.event.EventKeys.FOLLOW_CALLBACK});
            pairs.add(new int[] {ParamKeys.SELECTED_INDEX, com.uc.videoflow.base.event.EventKeys.CHANNEL_INDEX});
            // the tag a video card's tag row opens (369)
            pairs.add(new int[] {ParamKeys.NAME, com.uc.videoflow.base.event.EventKeys.KEY_TAG_NAME});
            // the video card's comment button (303): its item, and whether the card holds the player
            pairs.add(new int[] {ParamKeys.ITEM, com.uc.videoflow.base.event.EventKeys.CARD_ITEM});
            pairs.add(new int[] {ParamKeys.FLAG, com.uc.videoflow.base.event.EventKeys.HAS_PLAYER_VIEW});
            // the special page (388) a channel page asks for in its place, with its height, and the answer
            pairs.add(new int[] {ParamKeys.IS_MUTED, com.uc.videoflow.base.event.EventKeys.KEY_IS_SHOWN});
            pairs.add(new int[] {ParamKeys.GUIDE_ARG, com.uc.videoflow.base.event.EventKeys.KEY_VIEW_HEIGHT});
            pairs.add(new int[] {ParamKeys.RESULT, com.uc.videoflow.base.event.EventKeys.KEY_SPECIAL_VIEW});
            pairs.add(new int[] {ParamKeys.SHOW_GUIDE, com.uc.videoflow.base.event.EventKeys.KEY_HANDLED});
            // the scroll (295) the dislike popup asks for before it opens
            pairs.add(new int[] {ParamKeys.SCROLL_DISTANCE, com.uc.videoflow.base.event.EventKeys.KEY_OFFSET});
            pairs.add(new int[] {ParamKeys.SCROLL_DURATION, com.uc.videoflow.base.event.EventKeys.KEY_DURATION});
            keyPairs = pairs.toArray(new int[pairs.size()][]);
        }
        return keyPairs;
    }

    /** The values of an event message under the param keys of the same names (null for null). */
    public static CommandParams fromEvent(com.uc.videoflow.base.event.EventMessage message) {
        if (message == null) {
            return null;
        }
        CommandParams params = obtain();
        params.fill(message);
        return params;
    }

    /** Takes the values of an event message under the param keys of the same names. */
    public final void fill(com.uc.videoflow.base.event.EventMessage message) {
        for (int[] pair : keyPairs()) {
            Object value = message.get(pair[1]);
            if (value != null) {
                put(pair[0], value);
            }
        }
    }

    /** Puts these values into the event message under the event keys of the same names. */
    public final void copyTo(com.uc.videoflow.base.event.EventMessage message) {
        if (message == null) {
            return;
        }
        for (int[] pair : keyPairs()) {
            Object value = values.get(pair[0]);
            if (value != null) {
                message.put(pair[1], value);
            }
        }
    }

    /** The value of key in params, or defaultValue when params is null or has no such value. */
    public static Object getOrDefault(CommandParams params, int key, Object defaultValue) {
        return params != null ? params.get(key, defaultValue) : defaultValue;
    }
}
