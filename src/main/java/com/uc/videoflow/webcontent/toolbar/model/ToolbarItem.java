package com.uc.videoflow.webcontent.toolbar.model;

import android.view.View;

/**
 * One item of a web toolbar: its id ("add_comment_item", "favo_item", "share_item"...), its theme
 * icon and alpha, or a view of its own.
 */
public class ToolbarItem {
    public String id;
    public String icon;
    public float mAlpha = 1.0f;
    public View view;
}
