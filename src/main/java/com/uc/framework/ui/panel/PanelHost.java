/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.uc.framework.ui.panel;

public interface PanelHost {
}
