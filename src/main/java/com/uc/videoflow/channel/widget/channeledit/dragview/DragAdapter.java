package com.uc.videoflow.channel.widget.channeledit.dragview;

import java.util.List;

/**
 * Adapter of a SelectionsManageView. Positions are grid positions: a header row, the fixed and
 * subscribed channels, empty cells up to the end of that row, a second header row and the other
 * channels.
 */
public interface DragAdapter {
    void attachTo(SelectionsManageView view);

    int getCellType(int position);

    int getItemState(int position);

    long getItemId(int position);

    void swapItems(int fromPosition, int toPosition);

    List getItems();

    /** Position of the first channel cell. */
    int getPrimaryPosition();

    /** Position of the first subscribed channel. */
    int getFallbackPosition();

    /** Position of the first not subscribed channel. */
    int getStartPosition();

    int getLastPosition();

    /** Moves the channel at position to the other group (subscribe or unsubscribe). */
    void markItemMoved(int position);

    /** Where the channel moved by the last markItemMoved now is. */
    int getDragPosition();

    int getInsertPosition();
}
