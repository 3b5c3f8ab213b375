/*
 * An interface declaring no methods; implementing it requires nothing.
 */
package com.uc.framework.ui.widget.dialog;

public interface TouchCallback {
}
