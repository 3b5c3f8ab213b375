/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.uc.framework.ui.callback;

public interface UiCallback {
}
