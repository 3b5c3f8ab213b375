/*
 * Builds one cell of the channel edit grid. A ChannelItemLayout in the middle shows the name. A
 * round delete badge sits at the top right and a hot label at the top left. setItem binds a
 * channel and picks the name size, and updateState must come after it because it reads that
 * channel. updateState shows the badge in edit mode for selected, non-3D channels and the hot
 * label outside edit mode. On API 11 and above, ValueAnimator with ShowIconListener,
 * HideIconListener and HideIconEndListener animates the badge in or out.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

/**
 * RelativeLayout for editing channels item
 */
public final class ChannelEditItemView extends RelativeLayout {

    /**
     * Holds the name and background; ChannelEditAdapter sets its colours.
     */
    ChannelItemLayout contentView;
    /**
     * Always a DeleteIconView; the adapter casts it to clear its cached icon.
     */
    View deleteIcon;
    TextView hotText;
    private ChannelItem item;

    private final int defaultWidth = 150;

    /**
     * The paint is shared fill for the delete badge, supplied by the adapter.
     */
    public ChannelEditItemView(Context context, Paint paint) {
        super(context);

        // Add the content view
        contentView = new ChannelItemLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_item_text_height));
        int margin = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_item_name_margin);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(margin, margin, margin, 0);
        addView(contentView, params);

        // The remove icon
        deleteIcon = new DeleteIconView(context, paint);
        int len = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_grid_item_del_icon_width);
        RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(len, len);
        delParams.addRule(ALIGN_PARENT_RIGHT);
        delParams.addRule(ALIGN_PARENT_TOP);
        addView(deleteIcon, delParams);

        hotText = new TextView(context);
        RelativeLayout.LayoutParams hotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_hot_text_height));
        hotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_hot_text_size));
        hotText.setGravity(Gravity.CENTER);
        int padding = (int) ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_hot_text_padding);
        hotText.setPadding(padding, 0, padding, 0);
        hotParams.addRule(ALIGN_PARENT_LEFT);
        hotParams.addRule(ALIGN_PARENT_TOP);
        addView(hotText, hotParams);
    }

    /**
     * Set channel item
     */
    public final void setItem(ChannelItem item) {
        UCAssert.mustNotNull(item);

        this.item = item;
        ChannelItemLayout contentView = this.contentView;
        contentView.item = item;
        // A null or empty name leaves the name text as the view already had it.
        if (item != null && !StringUtils.isEmpty(item.name)) {
            // Longer names use the smaller text size
            if (item.name.length() > 3) {
                contentView.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_name_min_text_size));
            } else {
                contentView.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.iflow_channeledit_name_text_size));
            }
            contentView.nameText.setText(item.name);
        }
    }

    public final void updateState(boolean isEditing, boolean isItemSelectionChanged) {
        if (isEditing) {// EDITING
            hotText.setVisibility(View.INVISIBLE);
            // The badge appears only for channels with isNew set that are not 3D, which is how the
            // adapter groups selected channels.
            if (item.isNew && !item.is3D()) {
                // Animates only on the hidden-to-visible change, so a repeat call does not restart
                // the animation.
                if (deleteIcon.getVisibility() != VISIBLE) {
                    deleteIcon.setVisibility(VISIBLE);
                    // Below API 11 the badge simply appears, with no animation.
                    if (Build.VERSION.SDK_INT > 10) {
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                        animator.setDuration(150);
                        animator.addUpdateListener(new ShowIconListener(this));
                        animator.start();
                    }
                }
            } else {
                deleteIcon.setVisibility(INVISIBLE);
            }

        } else {// NON-EDITING
            // Nothing happens if the badge is already INVISIBLE. Otherwise it shrinks out when the
            // selection changed on API 11 or above, or is hidden at once.
            if (deleteIcon.getVisibility() != INVISIBLE) {
                if (isItemSelectionChanged && Build.VERSION.SDK_INT > 10) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(150);
                    animator.addUpdateListener(new HideIconListener(this));
                    // The update listener only fades and shrinks the badge to zero; this end
                    // listener makes it INVISIBLE afterwards.
                    animator.addListener(new HideIconEndListener(this));
                    animator.start();
                } else {
                    deleteIcon.setVisibility(INVISIBLE);
                }
            }

            // The hot label appears only outside edit mode, and only when the channel has hot
            // text.
            if (!StringUtils.isEmpty(item.getHotText())) {
                hotText.setVisibility(VISIBLE);
                hotText.setText(item.getHotText());
            } else {
                hotText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Round delete badge: a filled circle with the delete icon centered on it.
     */
    final class DeleteIconView extends View {
        private Paint paint = null;
        Bitmap icon = null;

        DeleteIconView(Context context, Paint paint) {
            super(context);
            this.paint = paint;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int cntX = getWidth() / 2;
            int cntY = getHeight() / 2;
            // The radius is half the width, so the circle fills the square len-by-len size set in
            // the constructor.
            canvas.drawCircle(cntX, cntY, cntX, paint);
            // The icon is loaded from the theme once and cached; the adapter sets it back to null
            // to force a reload.
            if (icon == null) {
                Drawable d = ThemeUtil.getDrawable("channel_edit_grid_item_del_icon.png");
                // A drawable that is not a BitmapDrawable leaves icon null, so only the circle is
                // drawn.
                if (d instanceof BitmapDrawable)
                    icon = ((BitmapDrawable) d).getBitmap();
            }
            if (icon != null) {
                canvas.drawBitmap(icon, cntX - icon.getWidth() / 2, cntY - icon.getHeight() / 2, paint);
            }
        }
    }
}
