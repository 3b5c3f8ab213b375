package com.uc.videoflow.channel.widget.attention;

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
import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

/**
 * Live show of a followed account: title, cover and anchor. A tap opens the item.
 */
public final class AttentionLiveCard extends BaseCardView implements View.OnClickListener {
    private TextView titleView;
    private TextView infoView;
    private InfoFlowItemView coverView;

    public AttentionLiveCard(Context context) {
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
        coverView = new InfoFlowItemView(context);
        layout.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThemeUtil.dipToPixel(180.0f)));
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
        this.card = item;
        ArticleInfo info = item != null ? item.getInfo() : null;
        if (info != null) {
            titleView.setText(info.title);
            if (!TextUtils.isEmpty(info.coverUrl)) {
                coverView.setVisibility(VISIBLE);
                coverView.setUrl(info.coverUrl);
            } else {
                coverView.setVisibility(GONE);
            }
            String line = !TextUtils.isEmpty(info.source) ? info.source : info.summary;
            infoView.setText(line);
            infoView.setVisibility(TextUtils.isEmpty(line) ? GONE : VISIBLE);
        }
    }

    @Override
    public final int getCardType() {
        return CardType.ATTENTION_LIVE;
    }

    @Override
    public final void onUnbind() {
        this.card = null;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (titleView != null) {
            titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            infoView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        }
    }

    @Override
    public final void onClick(View view) {
        openDetail(this);
    }
}
