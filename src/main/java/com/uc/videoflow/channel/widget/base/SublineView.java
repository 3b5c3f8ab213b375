/*
 * Builds a horizontal row of four labels, a weighted spacer and a close IconView in the
 * constructor, then fills it per card in bindData, hiding each label whose text is empty so that
 * the visible ones close up. Clicks on the row are passed to sublineListener when one is set.
 * onThemeChanged runs at construction and can be called again to recolour the four labels; the
 * close button's picture is set separately through setIconName.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.shape.TimeFormat;
import com.uc.videoflow.channel.widget.model.BottomBarInfo;

/**
 * The info line under a video card: tag, source, publish time, comment count and a close button.
 * A click on the line goes to sublineListener. Subclasses name the card the line belongs to.
 */
public abstract class SublineView extends LinearLayout implements View.OnClickListener {
    public final TextView tagLabel;
    public final TextView sourceLabel;
    public final TextView timeLabel;
    public final TextView commentLabel;
    public final IconView closeButton;
    public View.OnClickListener sublineListener;
    public Object extraData;

    public SublineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tagLabel = addLabel(context);
        sourceLabel = addLabel(context);
        timeLabel = addLabel(context);
        commentLabel = addLabel(context);
        View spacer = new View(context);
        // Zero width with weight 1 takes all leftover width and pushes the close button to the
        // right end.
        addView(spacer, new LayoutParams(0, 1, 1.0f));
        closeButton = new IconView(context);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // Runs once the labels exist; a subclass override runs here before that subclass's own
        // fields are initialised.
        onThemeChanged();
    }

    private TextView addLabel(Context context) {
        TextView label = new TextView(context);
        label.setSingleLine(true);
        // The 8 dp right padding separates each label from the next, and a GONE label takes no
        // space, so no empty gaps appear.
        label.setPadding(0, 0, ThemeUtil.dipToPixel(8.0f), 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return label;
    }

    protected abstract ViewParent getCardParent();

    public final void bindData(BottomBarInfo info) {
        // A null info hides the whole row.
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setLabel(tagLabel, info.label);
        setLabel(sourceLabel, info.source);
        // A ready-made time text wins; otherwise the time is formatted only when showTime is set
        // and time is positive, and the label is hidden in any other case.
        if (!TextUtils.isEmpty(info.timeLabel)) {
            setLabel(timeLabel, info.timeLabel);
        } else {
            setLabel(timeLabel, info.showTime && info.time > 0 ? TimeFormat.formatPublishTime(info.time) : null);
        }
        // A zero or negative count hides the label instead of showing 0.
        setLabel(commentLabel, info.commentCount > 0 ? String.valueOf(info.commentCount) : null);
    }

    private static void setLabel(TextView label, String text) {
        if (TextUtils.isEmpty(text)) {
            label.setVisibility(GONE);
        } else {
            label.setVisibility(VISIBLE);
            label.setText(text);
        }
    }

    public void onThemeChanged() {
        int color = ThemeManager.getInstance().theme.getColor("default_grey");
        tagLabel.setTextColor(color);
        sourceLabel.setTextColor(color);
        timeLabel.setTextColor(color);
        commentLabel.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a click on the row does nothing.
        if (sublineListener != null) {
            sublineListener.onClick(view);
        }
    }

    /**
     * Image button whose picture is a theme image named by file name.
     */
    public static final class IconView extends ImageView {
        public IconView(Context context) {
            super(context);
        }

        public final void setIconName(String name) {
            setImageDrawable(ThemeUtil.getDrawable(name));
        }
    }
}
