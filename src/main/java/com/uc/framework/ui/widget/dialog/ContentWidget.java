package com.uc.framework.ui.widget.dialog;

import android.view.View;

/** A part of a dialog's content given by its view. */
public interface ContentWidget {
    View getView();
}
