/*
 * Dialog that shows update text supplied through UpdateContent. The constructor stores the
 * content, adds the title, and lazily creates an UpdateDialogView as custom content at a fixed
 * dimension width. It then adds two buttons labelled with the content's positive and negative
 * texts after HTML conversion. The view reads the stored content back through info and gets its
 * context through context().
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.videoflow.R;
import com.uc.videoflow.base.dialog.AbstractDialog;

public final class UpdateDialog extends AbstractDialog {
    UpdateContent info;

    public interface UpdateContent {
        String getBody();

        String getHeader();

        String getNegativeText();

        String getPositiveText();

        String getTitle();
    }

    public UpdateDialog(Context context, UpdateContent updateContent) {
        super(context);
        // The content must be non-null: the view and both button labels read their text from it.
        UCAssert.mustNotNull(updateContent);
        this.info = updateContent;
        BaseDialog baseDialog = this.dialog.addTitle(getDialogTitle());
        // A new view is created only when the base class has not already set a content view.
        if (this.contentView == null) {
            this.contentView = new UpdateDialogView(this);
        }
        baseDialog.addCustomContent(this.contentView, new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_image_width), -2));
        this.dialog.addButtons(16, getButtonStyle()).setButtonTexts(fromHtml(this.info.getPositiveText()), fromHtml(this.info.getNegativeText()));
    }

    /** The dialog's context, for its content view. */
    final android.content.Context context() {
        return mContext;
    }
}
