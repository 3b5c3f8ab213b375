package com.uc.videoflow.base.dialog;

import android.content.Context;
import android.text.Html;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.ButtonClickListener;
import com.uc.framework.ui.widget.dialog.CustomDialog;
import com.uc.framework.ui.widget.dialog.DialogContent;

/**
 * Base of the app's content dialogs: a framework dialog that subclasses fill (title, custom
 * content, buttons), shown with show().
 */
public abstract class AbstractDialog {
    protected final Context mContext;
    protected final BaseDialog dialog;
    protected DialogContent contentView;

    protected AbstractDialog(Context context) {
        this.mContext = context;
        this.dialog = new CustomDialog(context);
    }

    /** The title row text; none by default (the content shows its own title). */
    protected String getDialogTitle() {
        return "";
    }

    /** Style of the button row. */
    protected int getButtonStyle() {
        return 0;
    }

    /** The text of an HTML string, without its markup. */
    public static String fromHtml(String text) {
        return text != null ? Html.fromHtml(text).toString() : "";
    }

    public final void setOnButtonClickListener(ButtonClickListener listener) {
        dialog.setOnButtonClickListener(listener);
    }

    public final void show() {
        dialog.show();
    }
}
