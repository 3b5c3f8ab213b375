/*
 * Assembles dialog content by appending rows to rootLayout in call order. setTitleBar,
 * setContentText and addSingleButton create their view once and fix its place at that first call;
 * later calls only update it. addItem, addCheckItem and addCustomContent append a new row on every
 * call. addCustomView and addContentLayout create a vertical area and make it the target of
 * addContentView. setTitle only stores the title until setTitleBar creates the view that shows it.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ThemeButton;

/**
 * The framework's dialog: rows added top to bottom (title, text, items, custom views) and a row
 * of the confirm ({@link #firstButtonId}) and cancel ({@link #cancelButtonId}) buttons, on the
 * theme's dialog background or {@link #backgroundDrawable}.
 */
public class CustomDialog extends BaseDialog {
    /** Adds views to the dialog's content, centred. */
    public final class ContentHolder {
        /**
         * The view goes straight into rootLayout, not into currentArea, wrapped to its content and
         * centred horizontally.
         */
        public void addContent(View view) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.addView(view, lp);
        }
    }

    /** Background of the content; null takes the theme's white. */
    public Drawable backgroundDrawable;
    private String title;
    private android.widget.TextView titleText;
    private android.widget.TextView contentText;
    private LinearLayout buttonRow;
    private ThemeButton yesButton;
    private ThemeButton noButton;
    /** Where addContentView puts views: the last custom area or content layout, else the root. */
    private ViewGroup currentArea;

    public CustomDialog(Context context) {
        super(context);
    }

    public ContentHolder getContentLayout() {
        // Each call returns a new holder, but every holder adds to the same root layout.
        return new ContentHolder();
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // With no drawable set, a new ColorDrawable of the theme colour is built on each call.
        return this.backgroundDrawable != null ? this.backgroundDrawable
                : new ColorDrawable(ThemeManager.getInstance().theme.getColor("default_white"));
    }

    @Override
    public void setTitle(String title) {
        // The title is stored so that a later setTitleBar shows it; until then only the field
        // changes.
        this.title = title;
        if (this.titleText != null) {
            this.titleText.setText(title);
        }
    }

    @Override
    public BaseDialog setTitleBar() {
        // The title view is created once and placed at the end of rootLayout as it stands at the
        // first call; later calls only refresh its text.
        if (this.titleText == null) {
            this.titleText = new android.widget.TextView(this.mContext);
            this.titleText.setGravity(Gravity.CENTER_VERTICAL);
            this.titleText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            this.rootLayout.addView(this.titleText, this.titleLayoutParams);
        }
        this.titleText.setText(this.title);
        return this;
    }

    @Override
    public BaseDialog setButtonTexts(String yes, String no) {
        // Makes sure the buttons exist first. If the row is new, it is created with noText and
        // yesText, and those are then overwritten here.
        addSingleButton();
        this.yesButton.setText(yes);
        this.noButton.setText(no);
        return this;
    }

    @Override
    public BaseDialog setContentText(CharSequence text) {
        // Created lazily once, so the text's position is the end of the root at the first call.
        if (this.contentText == null) {
            this.contentText = new android.widget.TextView(this.mContext);
            this.contentText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            this.rootLayout.addView(this.contentText, this.contentLayoutParams);
        }
        this.contentText.setText(text);
        return this;
    }

    @Override
    public BaseDialog setRichContent(Spanned span, Spanned message) {
        // Appends span, then message, skipping null parts; if both are null the content text
        // becomes empty.
        SpannableStringBuilder b = new SpannableStringBuilder();
        if (span != null) {
            b.append(span);
        }
        if (message != null) {
            b.append(message);
        }
        return setContentText(b);
    }

    /** Adds the row of the confirm and cancel buttons (once). */
    @Override
    public BaseDialog addSingleButton() {
        if (this.buttonRow == null) {
            this.buttonRow = new LinearLayout(this.mContext);
            this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            // Cancel is added before confirm, so cancel sits on the left and confirm on the right.
            // Each button gets its own copy of singleButtonLayoutParams, so the two never share
            // one params object.
            this.noButton = addButton(noText, cancelButtonId);
            this.yesButton = addButton(yesText, firstButtonId);
            this.buttonRow.addView(this.noButton, new LinearLayout.LayoutParams(this.singleButtonLayoutParams));
            this.buttonRow.addView(this.yesButton, new LinearLayout.LayoutParams(this.singleButtonLayoutParams));
            this.rootLayout.addView(this.buttonRow, this.buttonRowLayoutParams);
        }
        return this;
    }

    @Override
    public BaseDialog addCustomView(int gravity, ViewGroup.LayoutParams lp) {
        LinearLayout area = new LinearLayout(this.mContext);
        area.setOrientation(LinearLayout.VERTICAL);
        area.setGravity(gravity);
        this.rootLayout.addView(area, lp);
        // This area receives later addContentView calls until another addCustomView or
        // addContentLayout replaces it.
        this.currentArea = area;
        return this;
    }

    @Override
    public BaseDialog addItem(CharSequence text, int id) {
        ItemView item = new ItemView(this.mContext);
        item.setId(id);
        item.setText(text);
        item.setOnClickListener(this);
        this.rootLayout.addView(item, this.contentLayoutParams);
        return this;
    }

    @Override
    public BaseDialog addCheckItem(CharSequence text, int id, boolean checked) {
        CheckItemView item = new CheckItemView(this.mContext);
        item.setId(id);
        item.setText(text);
        // Only the flag is set here; a click still goes to the dialog's listener like any other
        // item.
        item.checked = checked;
        item.setOnClickListener(this);
        this.rootLayout.addView(item, this.contentLayoutParams);
        return this;
    }

    @Override
    public BaseDialog addContentLayout(LinearLayout.LayoutParams lp) {
        LinearLayout area = new LinearLayout(this.mContext);
        area.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.addView(area, lp);
        this.currentArea = area;
        return this;
    }

    @Override
    public BaseDialog addContentView(View view) {
        (this.currentArea != null ? this.currentArea : this.rootLayout).addView(view);
        return this;
    }

    @Override
    public BaseDialog addCustomContent(ContentWidget contentWidget, LinearLayout.LayoutParams lp) {
        View v = contentWidget.getView();
        // A widget that returns a null view adds nothing.
        if (v != null) {
            this.rootLayout.addView(v, lp);
        }
        return this;
    }

    @Override
    protected int[] getContentPadding() {
        // No padding on any of the four sides of the content.
        return new int[]{0, 0, 0, 0};
    }

    @Override
    public void refreshLayout() {
        this.rootLayout.requestLayout();
    }

    /** The screen width less the dialog margins. */
    @Override
    protected int getDialogWidth() {
        // For example, widthPixels 1080 with dialogMargin 40 gives 1080 − 80 = 1000.
        return this.mContext.getResources().getDisplayMetrics().widthPixels - 2 * dialogMargin;
    }
}
