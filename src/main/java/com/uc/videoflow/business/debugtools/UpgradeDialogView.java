/*
 * Builds the body of an UpgradeDialog: two read-only EditText fields filled from the header and
 * body of dialog.info, stacked in the vertical layout that getView returns. The constructor also
 * stores both fields in the dialog's titleView and bodyView, so the dialog can reach them after
 * this view is built.
 */
package com.uc.videoflow.business.debugtools;

import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.system.context.ContextManager;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.dialog.DialogContent;

/** The upgrade dialog's body: the header and the change list, read-only, in the dialog's fields. */
final class UpgradeDialogView implements DialogContent {
    final LinearLayout layout;

    UpgradeDialogView(UpgradeDialog dialog) {
        android.content.Context context = ContextManager.mContext;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        dialog.titleView = readOnly(new EditText(context), dialog.info.getHeader());
        dialog.bodyView = readOnly(new EditText(context), dialog.info.getBody());
        layout.addView(dialog.titleView, new LinearLayout.LayoutParams(-1, -2));
        layout.addView(dialog.bodyView, new LinearLayout.LayoutParams(-1, -2));
    }

    private static EditText readOnly(EditText view, String text) {
        view.setText(text);
        // TYPE_NULL together with no focus stops editing and keeps the soft keyboard closed.
        view.setInputType(InputType.TYPE_NULL);
        view.setFocusable(false);
        return view;
    }

    @Override
    public View getView() {
        return layout;
    }
}
