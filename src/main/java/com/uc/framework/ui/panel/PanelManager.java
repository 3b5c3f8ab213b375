/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.uc.framework.ui.panel;

public class PanelManager {
}
