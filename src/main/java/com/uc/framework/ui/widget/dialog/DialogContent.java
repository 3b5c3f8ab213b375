package com.uc.framework.ui.widget.dialog;

/** A content part of a dialog: its view, refreshed with new data or a new theme. */
public interface DialogContent extends ContentWidget {
    default void refresh() {
    }

    default void updateTheme() {
    }
}
