package com.uc.videoflow.webcontent.toolbar.action;

import com.uc.videoflow.webcontent.toolbar.model.ToolbarItem;

/**
 * A toolbar item of the picture pages.
 */
public final class InfoFlowAction extends ToolbarItem {
    /** The comment count item. */
    public static InfoFlowAction createDefault() {
        InfoFlowAction action = new InfoFlowAction();
        action.id = "comment_count_item";
        return action;
    }
}
