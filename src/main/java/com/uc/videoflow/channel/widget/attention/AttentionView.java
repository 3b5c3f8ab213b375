/*
 * Shows one horizontal row holding a single-line title, a "followed" label and a delete icon, and
 * bind switches between the label and the icon. The icon is built lazily by getDeleteButton and
 * reused after that. Its clicks go through DeleteClickListener, which passes them to clickListener
 * with the icon as the view. applyTheme recolours only the two text views.
 */
package com.uc.videoflow.channel.widget.attention;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class AttentionView extends LinearLayout {
    private com.uc.framework.auto.theme.ThemeImageView deleteButton;
    private TextView titleView;
    private TextView followedView;
    OnClickListener clickListener;

    public AttentionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
        titleView.setMaxLines(1);
        // Width 0 with weight 1 gives the title whatever space the label and icon leave, so a long
        // title cannot push them out of the row.
        addView(titleView, new LayoutParams(0, -2, 1));

        followedView = new TextView(getContext());
        followedView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_item_attention_size));
        followedView.setMaxLines(1);
        addView(followedView, new LayoutParams(-2, -2));

        // This call also fills the deleteButton field, which bind depends on. The local variable
        // only hides the field's name.
        View deleteButton = getDeleteButton();
        int[] sizePixels = DrawableUtils.getDeleteSizePixels();
        LinearLayout.LayoutParams layoutParams = new LayoutParams(sizePixels[0], sizePixels[1]);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_card_delete_button_left_margin);
        addView(deleteButton, layoutParams);
    }

    public final void applyTheme() {
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        followedView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
    }

    public final void bind(String title, boolean followed) {
        titleView.setText(title);
        // Exactly one of label and icon is visible. When followed, the label shows and the icon is
        // hidden; otherwise the label is emptied and hidden and the icon shows.
        followedView.setText(followed ? ThemeUtil.getStringById(R.string.infoflow_followed) : "");
        followedView.setVisibility(followed ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(!followed ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the icon on the first call and returns that same instance afterwards. Night mode is
     * read only at creation, so a later mode switch leaves its alpha unchanged.
     */
    View getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new DeleteButton(this, getContext(), new ItemParentProvider(this));
            deleteButton.setImageName("infoflow_delete.png");
            if (ThemeUtil.isNightMode()) {
                deleteButton.setAlpha(0.5F);
            }
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        return deleteButton;
    }
}
