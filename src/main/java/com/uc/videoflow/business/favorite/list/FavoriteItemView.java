/*
 * Renders one favorite as a checkable row: on top of the inherited title, thumbnail and check
 * views it adds an info row with the duration, a thin divider and an added date, plus an icon
 * centred over the image. bind fills these from a FavoriteItem and turns its addTime into a today,
 * yesterday or year-month-day label, and onThemeChanged applies colours and drawables to them.
 */
package com.uc.videoflow.business.favorite.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.section.CheckableItemView;
import com.uc.videoflow.base.section.Selectable;
import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.Calendar;

public final class FavoriteItemView extends CheckableItemView {
    /**
     * The item last bound; it stays unchanged when bind receives something that is not a
     * FavoriteItem.
     */
    public FavoriteItem item;
    private TextView durationView;
    private View divider;
    private TextView dateView;
    private ImageView offlineIcon;
    private LinearLayout infoRow;
    private String dateText;

    public FavoriteItemView(Context context) {
        super(context);
        // onThemeChanged dereferences the views built in initViews, so they must already exist
        // when the constructor reaches this call.
        onThemeChanged();
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.infoRow = new LinearLayout(getContext());
        this.infoRow.setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT; the info row is added to the inherited text container, below
        // whatever it already holds.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20);
        this.textContainer.addView(this.infoRow, lp);
        this.durationView = new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
        this.durationView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
        this.infoRow.addView(this.durationView);
        this.divider = new View(getContext());
        // A one-pixel-wide vertical bar between duration and date; gravity 16 is CENTER_VERTICAL
        // so it lines up with the text.
        lp = new LinearLayout.LayoutParams(1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9));
        int margin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5);
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        lp.gravity = 16;
        this.infoRow.addView(this.divider, lp);
        this.dateView = new TextView(getContext());
        this.dateView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
        this.infoRow.addView(this.dateView);
        this.offlineIcon = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 is CENTER, putting the icon in the middle of the image container.
        layoutParams.gravity = 17;
        this.imageContainer.addView(this.offlineIcon, layoutParams);
    }

    @Override
    public final void bind(Selectable selectable, int position, boolean isEditMode) {
        super.bind(selectable, position, isEditMode);
        if (selectable instanceof FavoriteItem) {
            this.item = (FavoriteItem) selectable;
            this.titleView.setText(this.item.data.title);
            this.thumbnail.setUrl(this.item.getThumbnailUrl());
            this.durationView.setText(DrawableUtils.formatDuration(((FavoriteItem) selectable).data.duration));
            Calendar instance = Calendar.getInstance();
            // The age is measured in whole seconds against the current clock: under 86400 (one
            // day) gives the today string, under 172800 (two days) the yesterday string. For
            // example, an item added 100000 seconds ago shows the yesterday string.
            long time = this.item.addTime;
            // addTime is in seconds
            if ((System.currentTimeMillis() / 1000) - time < 86400) {
                this.dateText = ThemeUtil.getStringById(R.string.favorite_today);
            } else if ((System.currentTimeMillis() / 1000) - time < 172800) {
                this.dateText = ThemeUtil.getStringById(R.string.favorite_yestoday);
            } else {
                // Older items get year-month-day in the default time zone, with the zero-based
                // Calendar month shifted up by one and no zero padding, so month index 2 and day 5
                // print as 3-5 after the year.
                instance.setTimeInMillis(1000 * time);
                this.dateText = instance.get(Calendar.YEAR) + "-" + (instance.get(Calendar.MONTH) + 1) + "-" + instance.get(Calendar.DATE);
            }
            this.dateView.setText(this.dateText);
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // The mark icon is sized to a square of the dimen_9 size, because setCompoundDrawables
        // uses each drawable's bounds as given rather than its intrinsic size.
        Drawable videoMarkIcon = ThemeUtil.getDrawable("video_mark_icon.png");
        int size = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9);
        videoMarkIcon.setBounds(0, 0, size, size);
        this.durationView.setCompoundDrawablePadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3));
        this.durationView.setCompoundDrawables(videoMarkIcon, null, null, null);
        this.durationView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        this.divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        this.dateView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        this.offlineIcon.setImageDrawable(ThemeUtil.getDrawable("video_offline_play.png"));
        this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
    }
}
