/*
 * Stacks a subclass's card views in a lazily created vertical content layout and, when bound to a
 * DownloadCard, connects a DownloadProgressView to the shared InfoFlowDownloader and shows a tag
 * list under the card views. bindCard stores the data first, because isDownloadable reads the
 * stored cardData to decide whether the progress view is shown and whether its record is
 * registered with the downloader or dropped from it. The progress view and the tag list are each
 * built once and reused by later bindings. The tag list is kept as the last child, and
 * addToContent always inserts new card views above it.
 */
package com.uc.videoflow.channel.widget.card;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.infoflow.sdk.core.data.card.DownloadCard;
import com.uc.videoflow.R;
import com.uc.videoflow.base.download.DownloadInfo;
import com.uc.videoflow.base.download.DownloadRecord;
import com.uc.videoflow.base.download.DownloadStatus;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.base.DownloadClickListener;
import com.uc.videoflow.channel.widget.base.DownloadProgressView;
import com.uc.videoflow.channel.widget.tag.TagListView;

public abstract class DownloadCardBase extends BaseCardView {
    /**
     * Created on first need by bindCard or getProgressView, then reused for every later binding.
     */
    protected DownloadProgressView progressView;
    /** The item bound last. */
    protected CardData cardData;
    /**
     * Tag list under the card views, built on the first binding that has tags; later bindings show
     * or hide it.
     */
    protected TagListView extraView;

    private LinearLayout contentLayout;

    /**
     * Builds the layout once and adds it to the card at full width and wrap-content height; every
     * use of contentLayout first goes through here.
     */
    private void ensureContentLayout() {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams linearparams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(contentLayout, linearparams);
        }
    }

    public DownloadCardBase(Context context) {
        super(context);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (progressView != null) {
            progressView.applyTheme();
        }
        if (extraView != null) {
            extraView.onThemeChanged();
        }
    }

    /**
     * A null view is ignored; the given params replace the view's own before it joins the content
     * layout.
     */
    public final void addCardView(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            view.setLayoutParams(params);
            addToContent(view);
        }
    }

    protected final void addToContent(View view) {
        if (view != null) {
            // Default LinearLayout params are set only when the view has none, so params from
            // addCardView are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ensureContentLayout();
            // With a tag list present, the view takes the tag list's slot and pushes it down; e.g.
            // children [A, tags] give index 1 and become [A, B, tags]; otherwise the view is
            // appended.
            int index = 0;
            // card views always stay above the tag list
            if (extraView != null) {
                index = contentLayout.indexOfChild(extraView);
            } else {
                index = contentLayout.getChildCount();
            }
            contentLayout.addView(view, index);
        }
    }

    @Override
    public void bindCard(int action, CardData data) {
        // Must be stored before isDownloadable runs, since that method reads cardData rather than
        // its argument.
        this.cardData = data;
        if (data instanceof DownloadCard) {
            DownloadCard card = (DownloadCard) data;
            boolean downloadable = isDownloadable();
            if (progressView == null) {
                progressView = new DownloadProgressView(getContext());
            }
            if (downloadable) {
                InfoFlowDownloader downloader = InfoFlowDownloader.getInstance();
                DownloadInfo downloadinfo = downloader.findDownload(card.getAppInfo().downloadUrl);
                // Seeds the downloader's state cache with the status of an existing download for
                // this URL.
                if (downloadinfo != null) {
                    downloader.stateCache.put(downloadinfo.downloadId, DownloadStatus.of(downloadinfo.state));
                }
                // 0 is VISIBLE and 8 is GONE.
                progressView.setVisibility(0);
            } else {
                progressView.setVisibility(8);
            }
            DownloadProgressView downloadprogressview = progressView;
            downloadprogressview.downloadUrl = card.getAppInfo().downloadUrl;
            downloadprogressview.appName = card.getAppInfo().appName;
            // One listener per progress view, created on the first binding and reused after.
            if (downloadprogressview.clickListener == null) {
                downloadprogressview.clickListener = new DownloadClickListener(downloadprogressview, this);
            }
            downloadprogressview.setOnClickListener(downloadprogressview.clickListener);
            // A downloadable card registers the progress view's record; otherwise that record, if
            // the downloader lists it, is removed from the records list.
            if (downloadable) {
                InfoFlowDownloader.getInstance().register(downloadprogressview.getRecord());
            } else {
                InfoFlowDownloader downloader = InfoFlowDownloader.getInstance();
                DownloadRecord record = downloadprogressview.getRecord();
                if (record != null) {
                    int index = downloader.indexOf(record);
                    if (index >= 0) {
                        downloader.records.remove(index);
                    }
                }
            }
            // With no known download the view shows its default text at zero progress; otherwise
            // the stored status and progress go to updateState.
            DownloadInfo downloadinfo = InfoFlowDownloader.getInstance().findDownload(downloadprogressview.downloadUrl);
            Pair pair;
            if (downloadinfo != null) {
                pair = Pair.create(DownloadStatus.of(downloadinfo.state), downloadinfo.progress);
            } else {
                pair = null;
            }
            if (pair == null) {
                downloadprogressview.setText(downloadprogressview.getDefaultText());
                downloadprogressview.setProgress(0.0F);
            } else {
                downloadprogressview.updateState((Integer) pair.first, (Float) pair.second);
            }

            boolean hasTags = false;
            if (card != null
                    && card.getAppInfo().tags != null
                    && card.getAppInfo().tags.size() > 0) {
                hasTags = true;
            }
            if (hasTags) {
                if (extraView == null) {
                    ensureContentLayout();
                    // Horizontal padding is added only when the content layout has none on the
                    // left: left padding 0 gives dimen_5 on all four sides, any other value gives
                    // dimen_5 top and bottom only.
                    int paddingMissing = 0;
                    if (contentLayout.getPaddingLeft() == 0) {
                        paddingMissing = 1;
                    }
                    int padding = (int) ThemeUtil
                            .getDimensionSize(R.dimen.infoflow_common_dimen_5);
                    int horizontalPadding;
                    if (paddingMissing != 0) {
                        horizontalPadding = padding;
                    } else {
                        horizontalPadding = 0;
                    }
                    extraView = new TagListView(getContext(), this);
                    extraView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Appended last, so later addToContent calls insert above it.
                    contentLayout.addView(extraView, linearparams);
                    extraView.setTags(card.getAppInfo().tags);
                } else {
                    extraView.setVisibility(0);
                    extraView.setTags(card.getAppInfo().tags);
                }
            } else if (extraView != null) {
                // Hidden rather than removed, so the next binding with tags can reuse it.
                extraView.setVisibility(8);
            }
        }
    }

    /** The card info the bottom bar keeps: the bound card data. */
    protected final Object createCardInfo(CardData data) {
        return data;
    }

    /**
     * Lazily creates the same progress view bindCard would use, so callers can reach it before any
     * binding.
     */
    public final DownloadProgressView getProgressView() {
        if (progressView == null) {
            progressView = new DownloadProgressView(getContext());
        }
        return progressView;
    }

    /**
     * True only when the bound data is a DownloadCard whose URL and package name are both
     * non-empty; e.g. a URL with an empty package name gives false.
     */
    public final boolean isDownloadable() {
        boolean downloadable;
        if (!(cardData instanceof DownloadCard))
            downloadable = false;
        else
        {
            DownloadCard downloadcard = (DownloadCard) cardData;
            String url = downloadcard.getAppInfo().downloadUrl;
            String packageName = downloadcard.getAppInfo().packageName;
            if (!StringUtils.isNotEmpty(url) || !StringUtils.isNotEmpty(packageName))
                downloadable = false;
            else
                downloadable = true;
        }
        return downloadable;
    }

}
