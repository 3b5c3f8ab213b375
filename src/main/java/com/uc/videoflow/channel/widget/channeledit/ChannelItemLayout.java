/*
 * Draws a rounded-rectangle background with bgPaint behind a single centred, single-line,
 * end-ellipsized name TextView. Its colours and text are set by ChannelEditAdapter and
 * ChannelEditItemView.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

/**
 * The simplified layout holding the name and rounded background for a channel.
 */
public final class ChannelItemLayout extends FrameLayout {

    /**
     * Set by ChannelEditItemView.setItem.
     */
    ChannelItem item;
    private RectF bounds = null;
    private int cornerRadius = 0;
    Paint bgPaint = null;
    TextView nameText;

    public ChannelItemLayout(Context context) {
        super(context);

        // Create the name TextView
        nameText = new TextView(context);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setGravity(Gravity.CENTER);
        nameText.setDrawingCacheEnabled(true);
        addView(nameText);

        cornerRadius = (int) ThemeUtil.getDimensionSize(R.dimen.color_picker_item_selected_frame_corner);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // The drawing cache turned on for nameText in the constructor is turned off again for all
        // children at every draw.
        setChildrenDrawingCacheEnabled(false);
        if (bounds == null) {
            // Created on the first draw from the size at that moment, then reused.
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        // Drawn before the children so the name text sits on top of the background.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
        super.dispatchDraw(canvas);
    }

}
