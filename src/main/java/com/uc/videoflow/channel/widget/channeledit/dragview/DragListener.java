package com.uc.videoflow.channel.widget.channeledit.dragview;

import java.util.List;

/**
 * What the channel grid reports: a tap on a fixed channel or on a subscribed one (index inside
 * that group), and a new order of the channels after a drag or a (de)selection.
 */
public interface DragListener {
    void onSelectedItemClick(int position);

    void onUnselectedItemClick(int position);

    void onOrderChanged(List list);
}
