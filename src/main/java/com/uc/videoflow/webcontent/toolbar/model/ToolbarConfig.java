package com.uc.videoflow.webcontent.toolbar.model;

import java.util.List;

/**
 * The items of a web toolbar, in order.
 */
public class ToolbarConfig {
    public List items;
}
