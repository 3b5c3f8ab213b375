/*
 * Builds a vertical stack of title, optional cover and one info line inside a BaseCardView, fills
 * it from the card item's ArticleInfo in bindCard, and opens the item through openDetail on a tap
 * anywhere on the card. coverHeight decides at build time whether a cover view exists at all, so a
 * subclass that returns 0 gets a text-only card. onThemeChanged recolours the texts and background
 * only once onCreateContent has built the views.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.feed.json.ArticleInfo;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

/**
 * A card with a title, an optional cover image and its source or summary; a tap opens the item.
 * The cards that WidgetFactory names for these items differ only in their type and cover height.
 */
public abstract class SimpleContentCard extends BaseCardView implements View.OnClickListener {
    private TextView titleView;
    private TextView infoView;
    private InfoFlowItemView coverView;

    protected SimpleContentCard(Context context) {
        super(context);
    }

    @Override
    public final void onCreateContent(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ThemeUtil.dipToPixel(12.0f);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // coverHeight is read here while building; the cover view is created only for a positive
        // height.
        if (coverHeight() > 0) {
            coverView = new InfoFlowItemView(context);
            // coverHeight is in dp and is turned into pixels for the fixed cover height.
            layout.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeUtil.dipToPixel(coverHeight())));
        }
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        infoView.setSingleLine(true);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(infoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    public final void bindCard(int position, CardItem item) {
        // card is stored even when the item or its info is null; in that case the views keep their
        // previous texts.
        this.card = item;
        ArticleInfo info = item != null ? item.getInfo() : null;
        if (info != null) {
            titleView.setText(info.title);
            if (coverView != null) {
                // An empty coverUrl hides the cover, and setUrl is only called for a non-empty
                // URL.
                coverView.setVisibility(TextUtils.isEmpty(info.coverUrl) ? GONE : VISIBLE);
                if (!TextUtils.isEmpty(info.coverUrl)) {
                    coverView.setUrl(info.coverUrl);
                }
            }
            // Source is preferred over summary: an empty source with summary text shows the
            // summary, and with both empty the line is hidden.
            String line = !TextUtils.isEmpty(info.source) ? info.source : info.summary;
            infoView.setText(line);
            infoView.setVisibility(TextUtils.isEmpty(line) ? GONE : VISIBLE);
        }
    }

    /** Height of the cover image in dp; 0 for a text-only card. */
    protected abstract float coverHeight();

    @Override
    public final void onUnbind() {
        // Only the card reference is cleared; the texts and cover stay until the next bind.
        this.card = null;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // titleView is null until onCreateContent has run, so an early theme change only gets the
        // base class handling.
        if (titleView != null) {
            // on the list's dark video background the card keeps the video cards' bottom colour, so its texts read
            setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_list_video_bottom_bg_color"));
            titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            infoView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        }
    }

    @Override
    public final void onClick(View view) {
        // The whole card is the click target, set up in onCreateContent.
        openDetail(this);
    }
}
