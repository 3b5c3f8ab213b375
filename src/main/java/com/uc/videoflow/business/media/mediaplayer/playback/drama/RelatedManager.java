/*
 * Singleton that owns the related-video list and the auto-play-next state. loadList rebuilds the
 * items from a list of Bundles and records as currentIndex the entry whose pageUrl equals the
 * player's current pageUrl. It then tells each registered ListChangeListener whether there is more
 * than one item. dispatchAction moves a small state machine through idle, loading, shown and done
 * as player actions arrive, calling PlayCallback methods along the way. RelatedView's adapter
 * reads items and currentIndex straight from this instance.
 */
package com.uc.videoflow.business.media.mediaplayer.playback.drama;

import android.os.Bundle;

import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;

import java.util.ArrayList;
import java.util.List;

public final class RelatedManager {
    private static RelatedManager instance;

    public boolean finished;
    public int playState;
    /**
     * RelatedItem entries in load order; reset clears them.
     */
    public List items;
    /**
     * Position of the playing item in items, or -1 when no entry matched; the position after it is
     * treated as the next item.
     */
    public int currentIndex;
    /**
     * Registered ListChangeListeners; addListener keeps duplicates out, and reset never clears
     * this list.
     */
    public List listeners;
    /** Set when the user switched to another related video. */
    public boolean switched;

    private RelatedManager() {
        items = new ArrayList();
        listeners = new ArrayList();
        // Sets currentIndex to -1 and the state to idle. The lists must be created before this
        // call, because reset clears items.
        reset();
    }

    public static RelatedManager getInstance() {
        if (instance == null) {
            instance = new RelatedManager();
        }
        return instance;
    }

    public final void loadList(Object data) {
        // Every load starts from a clean state. A null or non-list argument therefore leaves an
        // empty list and currentIndex -1, and listeners are still notified with false.
        reset();
        if (data == null || !(data instanceof List)) {
            notifyListeners();
            return;
        }
        List list = (List) data;
        for (int i = 0; i < list.size(); i++) {
            RelatedItem relatedItem = new RelatedItem();
            // Each element must be a Bundle; any other type throws ClassCastException. Missing
            // keys give null strings, and false for isWeMedia.
            Bundle bundle = (Bundle) list.get(i);
            relatedItem.id = bundle.getString("id");
            relatedItem.title = bundle.getString("title");
            relatedItem.pageUrl = bundle.getString("pageUrl");
            relatedItem.imgUrl = bundle.getString("imgUrl");
            relatedItem.shareUrl = bundle.getString("shareUrl");
            relatedItem.isWeMedia = bundle.getBoolean("isWeMedia");
            items.add(relatedItem);
            // If several entries share the current pageUrl, the last one wins; if none does,
            // currentIndex stays -1.
            if (relatedItem.pageUrl.equals(PlayerState.getInstance().pageUrl)) {
                currentIndex = i;
            }
        }
        notifyListeners();
    }

    /**
     * Returns to idle so auto-play can trigger again; registered listeners are kept.
     */
    public final void reset() {
        currentIndex = -1;
        playState = PlayState.STATE_IDLE;
        finished = false;
        items.clear();
    }

    public final int getCount() {
        return items.size();
    }

    public final RelatedItem getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return (position < items.size() && position >= 0) ? (RelatedItem) items.get(position) : null;
    }

    public final void addListener(ListChangeListener listChangeListener) {
        // Adding the same listener twice has no effect, so each listener is called once per
        // notification.
        if (!listeners.contains(listChangeListener)) {
            listeners.add(listChangeListener);
        }
    }

    public final void notifyListeners() {
        // Listeners learn only whether there are at least two items: one item gives false, three
        // give true.
        boolean hasMultipleItems = items.size() > 1;
        if (hasMultipleItems) {
            items.size();
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((ListChangeListener) listeners.get(i)).onListChanged(hasMultipleItems);
        }
    }

    // Advances the auto-play state for the given player action.
    public final void dispatchAction(int action, PlayCallback playCallback) {

        // START is ignored in every state, and DONE accepts nothing until reset sets the state
        // back to idle.
        switch (playState) {
            case PlayState.STATE_IDLE:
                // A next item must exist. With 3 items and currentIndex 2, 3 < 3 fails and nothing
                // changes. With currentIndex -1 and 2 items, 0 < 2 holds and item 0 counts as
                // next.
                if (items.size() > 1 && currentIndex + 1 < items.size()) {
                    // Pause moves to SHOWN if the callback allows auto-play. Otherwise onCancel
                    // runs and the state becomes LOADING, where a later resume calls
                    // onCountdownFinished and moves to SHOWN.
                    if (ActionType.ACTION_PAUSE == action) {
                        if (playCallback.canAutoPlay()) {
                            playState = PlayState.STATE_SHOWN;
                        } else {
                            playCallback.onCancel();
                            playState = PlayState.STATE_LOADING;
                        }
                        break;
                    }
                    // Reaching the end while idle plays the next item at once and ends in DONE.
                    if (ActionType.ACTION_END == action) {
                        playCallback.onPlayNext();
                        playState = PlayState.STATE_DONE;
                    }
                }
                break;
            case PlayState.STATE_LOADING:
                if (ActionType.ACTION_RESUME == action) {
                    playCallback.onCountdownFinished();
                    playState = PlayState.STATE_SHOWN;
                    break;
                }
                break;
            case PlayState.STATE_SHOWN:
                // From SHOWN only the end action advances, by playing the next item; pause or
                // resume change nothing here.
                if (ActionType.ACTION_END == action) {
                    playCallback.onPlayNext();
                    playState = PlayState.STATE_DONE;
                    break;
                }
                break;
        }
    }

    public interface PlayCallback {
        boolean canAutoPlay();

        void onPlayNext();

        void onCountdownFinished();

        void onCancel();

    }

    public interface ListChangeListener {
        void onListChanged(boolean hasMultipleItems);
    }

    /**
     * Integer states held in playState; DONE has no outgoing transition in dispatchAction.
     */
    public static final class PlayState {
        public static final int STATE_IDLE = 1;
        public static final int STATE_LOADING = 2;
        public static final int STATE_SHOWN = 3;
        public static final int STATE_DONE = 4;
        private static final int[] stateValues = {STATE_IDLE, STATE_LOADING, STATE_SHOWN, STATE_DONE};

        protected PlayState() {
        }

        /**
         * Returns a copy, so callers cannot modify the shared array.
         */
        public static int[] copyValues() {
            return stateValues.clone();
        }
    }

    /**
     * Player actions passed to dispatchAction; ACTION_START causes no transition in any state.
     */
    public static final class ActionType {
        public static final int ACTION_START = 1;
        public static final int ACTION_PAUSE = 2;
        public static final int ACTION_RESUME = 3;
        public static final int ACTION_END = 4;
        private static final int[] actionValues = {ACTION_START, ACTION_PAUSE, ACTION_RESUME, ACTION_END};

        protected ActionType() {
        }
    }

}
