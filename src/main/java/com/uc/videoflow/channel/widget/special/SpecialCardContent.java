/*
 * Builds the pager panel of a special card: full-width image pages 44% as tall as the screen is
 * wide, with a bottom bar holding a label badge, a one-line title and a page indicator. The owning
 * widget sets items before calling createCardViews, which makes one image view per item and reuses
 * the views from the previous call. onPageSelected maps the selected page to an item to refresh
 * the title, the label and the indicator.
 */
package com.uc.videoflow.channel.widget.special;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.device.DeviceUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.data.model.ArticleImage;
import com.uc.feed.json.ArticleInfo;
import com.uc.infoflow.sdk.core.data.model.article.FeedItem;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.font.FontSizeTextView;
import com.uc.videoflow.channel.widget.base.ErrorPanel;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

import java.util.ArrayList;
import java.util.List;

public final class SpecialCardContent extends ErrorPanel {
    /**
     * Raw list of FeedItem set by SpecialCardWidget.bindCard; it must be set before
     * createCardViews or onPageShown run.
     */
    List items;
    /**
     * Views returned by the last createCardViews call, handed out again from the front on the next
     * call.
     */
    private List cachedViews;
    private int imageWidth;
    private int imageHeight;

    LinearLayout bottomBar;
    FontSizeTextView subtitleView;
    FontSizeTextView titleView;

    public SpecialCardContent(Context context) {
        super(context);
        cachedViews = new ArrayList();
        imageWidth = DeviceUtil.getScreenWidth();
        // E.g. a 1080-pixel-wide screen gives 1080 * 0.44 = 475.2, truncated to 475.
        imageHeight = (int) (imageWidth * 0.44F);
        // Must run before pager and indicator are used below.
        initPager();
        indicator.dotRadius = (int) DisplayUtil.dipToPixel(getContext(), 5F);
        indicator.dotSpacing = (int) DisplayUtil.dipToPixel(getContext(), 5F);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, imageHeight);
        // 10 is ALIGN_PARENT_TOP; the bar below uses 12, ALIGN_PARENT_BOTTOM.
        layoutparams.addRule(10);
        addView(pager, layoutparams);
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(-1, -2);
        layoutparams1.addRule(12);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(0);
        int padding = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_common_dimen_12);
        bottomBar.setPadding(padding, padding, padding, padding);
        addView(bottomBar, layoutparams1);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(-2,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));
        layoutparams2.rightMargin = (int) ThemeUtil
                .getDimensionSize(R.dimen.infoflow_common_dimen_8);
        // 17 is CENTER; the badge has a fixed height of dimen_16 and dimen_8 of space after it.
        layoutparams2.gravity = 17;
        subtitleView = new FontSizeTextView(getContext());
        subtitleView.setSizeOffset(-4F);
        subtitleView.setGravity(17);
        subtitleView.setIncludeFontPadding(false);
        subtitleView.setSingleLine();
        int labelPadding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
        subtitleView.setPadding(labelPadding, 0, labelPadding, 0);
        bottomBar.addView(subtitleView, layoutparams2);
        LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(-1, -2);
        titleView = new FontSizeTextView(getContext());
        titleView.setSizeOffset(-2F);
        // 19 is CENTER_VERTICAL|LEFT; with weight 1 the title fills the width between badge and
        // indicator and is cut off with an ellipsis.
        titleView.setGravity(19);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        layoutparams3.gravity = 16;
        layoutparams3.weight = 1.0F;
        bottomBar.addView(titleView, layoutparams3);
        // The indicator fills the bar height; 21 is CENTER_VERTICAL|RIGHT.
        LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(-2, -1);
        layoutparams4.gravity = 21;
        bottomBar.addView(indicator, layoutparams4);
    }

    /** Builds one image view per item, reusing the views of the previous binding. */
    final List createCardViews() {
        List list = new ArrayList();
        // Each item is read as an ArticleInfo for its thumbnail URL; e.g. 3 cached views and 5
        // items reuse the 3 in order and create 2 new ones.
        for (FeedItem feeditem : (List<FeedItem>) items) {
            ArticleImage articleimage = ContentItem.getThumbnail((ArticleInfo) feeditem);
            InfoFlowItemView infoflowitemview;
            if (cachedViews.size() > 0)
                infoflowitemview = (InfoFlowItemView) cachedViews.remove(0);
            else
                infoflowitemview = new InfoFlowItemView(getContext(), true);
            infoflowitemview.setSize(imageWidth, imageHeight);
            infoflowitemview.setUrl(articleimage.url);
            infoflowitemview.setStateDrawables(null);
            list.add(infoflowitemview);
        }

        // The cache now holds exactly this call's views, so old views beyond the item count are
        // dropped.
        cachedViews.clear();
        cachedViews.addAll(list);
        return list;
    }

    @Override
    public final void onPageSelected(int index, int previous) {
        super.onPageSelected(index, previous);
        if (!pages.isEmpty()) {
            int itemIndex;
            // An index past the page count wraps; e.g. 4 pages and index 5 give item 1.
            if (index >= pages.size())
                itemIndex = index % pages.size();
            else
                itemIndex = index;
            // Guards against items holding fewer entries than there are pages.
            if (items.size() > itemIndex) {
                FeedItem feeditem = (FeedItem) items.get(itemIndex);
                titleView.setText(feeditem.title);
                // An empty label hides the badge (GONE); otherwise it is shown with the label
                // text.
                if (TextUtils.isEmpty(feeditem.label)) {
                    subtitleView.setVisibility(8);
                } else {
                    subtitleView.setVisibility(0);
                    subtitleView.setText(feeditem.label);
                }
            }
            if (indicator != null)
                indicator.currentIndex = itemIndex;
        }
    }

    @Override
    public final void notifyScrollStart() {
        super.notifyScrollStart();
    }

    @Override
    public final void onPageShown(int oldPos, int newPos) {
        super.onPageShown(oldPos, newPos);
        // Adding the count maps -1 to the last item; e.g. 3 items and oldPos -1 give 2.
        int pageCount = items.size();
        int i = (oldPos + pageCount) % pageCount;
        boolean autoScrolling = pager.autoScrolling;
        String.valueOf(i);
        items.get(i);
    }
}
