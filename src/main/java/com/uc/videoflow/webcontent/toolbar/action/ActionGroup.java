package com.uc.videoflow.webcontent.toolbar.action;

import com.uc.videoflow.webcontent.toolbar.model.ToolbarConfig;

/**
 * The toolbar items of the picture pages.
 */
public final class ActionGroup extends ToolbarConfig {
}
