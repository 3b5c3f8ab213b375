/*
 * A class with no members, so it offers nothing to call.
 */
package com.uc.framework.ui.widget.dialog;

public class DialogBuilder {
}
