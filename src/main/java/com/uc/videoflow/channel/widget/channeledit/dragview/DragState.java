package com.uc.videoflow.channel.widget.channeledit.dragview;

/**
 * Cell kinds of the channel grid and whether a cell can be dragged.
 */
public final class DragState {
    /** Item state: the cell can be picked up and dragged. */
    public static final int MOVABLE = 1;
    /** Item state: the cell stays where it is. */
    public static final int FIXED = 0;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FIXED_ITEM = 1;
    public static final int TYPE_SELECTED_ITEM = 2;
    public static final int TYPE_PLACEHOLDER = 3;
    public static final int TYPE_UNSELECTED_ITEM = 4;
    public static final int TYPE_COUNT = 5;

    private DragState() {
    }
}
