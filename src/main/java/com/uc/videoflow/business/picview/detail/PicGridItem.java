/*
 * Builds one cell of the gallery's last-page grid: a vertical layout with a picture that takes the
 * height the title leaves, and a title below it capped at two lines. The grid measures each cell
 * to an exact size, so the picture's weight decides how that size is split. bind fills both views
 * after construction.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

/**
 * One related item in the gallery's last page: its picture above its title.
 */
public final class PicGridItem extends LinearLayout {
    private final InfoFlowItemView imageView;
    private final TextView titleView;

    public PicGridItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ThemeUtil.dipToPixel(4.0f);
        setPadding(padding, padding, padding, padding);
        imageView = new InfoFlowItemView(context);
        // Zero height with weight 1 gives the picture whatever the wrapped title leaves of the
        // cell's height, so a two-line title shrinks the picture rather than overflowing the cell.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.LEFT);
        // The colour is read from the theme once, here, so a later theme change does not reach
        // this title.
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void bind(String title, String imageUrl) {
        titleView.setText(title);
        // A null or empty url skips setUrl and leaves whatever picture the view already had.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setUrl(imageUrl);
        }
    }
}
