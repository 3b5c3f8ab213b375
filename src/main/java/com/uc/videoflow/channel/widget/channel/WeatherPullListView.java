/*
 * A PullRefreshLayout around a ListView whose header is a RefreshHeader, given continue-pull,
 * release and loading texts from resources. An optional weatherTipView child is measured with an
 * unspecified height and laid out at tipLeft and tipTop, inset equally on both sides. Only that
 * child is drawn with an extra vertical shift by the negated scroll offset. FadeStartTask drives
 * the shared alphaAnimator declared here.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.refresh.PullRefreshLayout;
import com.uc.videoflow.channel.widget.header.RefreshHeader;
import com.uc.videoflow.channel.widget.header.RefreshHeaderView;

public final class WeatherPullListView extends PullRefreshLayout {
    private int tipTop;
    private RefreshHeaderView headerContent;
    ValueAnimator alphaAnimator;
    TextView weatherTipView;
    private String loadingText;
    private int tipLeft;
    long pullStartTime;
    private Runnable fadeRunnable = new FadeStartTask(this);

    public WeatherPullListView(Context context, ListView listView) {
        super(context, listView);
        RefreshHeader view = new RefreshHeader(getContext());
        this.headerContent = view.headerView;
        this.headerContent.continuePullText = ThemeUtil.getStringById(R.string.infoflow_continue_pull_to_goback_weather);
        this.headerContent.releaseText = ThemeUtil.getStringById(R.string.infoflow_release_to_goback_weather);
        this.loadingText = ThemeUtil.getStringById(R.string.infoflow_try_to_load_for_you);
        // The header is registered with the base layout, then its view is added at full width (-1)
        // and its own height.
        this.header = view;
        addView(view.getView(), -1, view.getSize());
    }

    public static void prepareResources() {
    }

    public final void updateBackground() {
        this.headerContent.setBackgroundColor(ThemeManager.getInstance().theme.getColor("infoflow_item_video_bg_color"));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.weatherTipView != null && this.weatherTipView.getVisibility() == 0) {
            // makeMeasureSpec(0, 0) is an UNSPECIFIED height, so the tip takes its natural height
            // whatever the list's height is. A hidden tip is not measured.
            this.weatherTipView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        // Only the tip gets the translation. save and restore keep the shift off the other
        // children.
        if (child == this.weatherTipView) {
            canvas.save();
            canvas.translate(0.0f, (float) (-getScrollY()));
            result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        return result;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.weatherTipView != null && this.weatherTipView.getVisibility() == 0) {
            int left = this.tipLeft;
            // The inset is symmetric. For example, tipLeft 20 on a 400 px layout spans 20 to 380.
            int right = getWidth() - this.tipLeft;
            int top = this.tipTop;
            // The bottom comes from the height measured in onMeasure.
            int bottom = this.weatherTipView.getMeasuredHeight() + top;
            this.weatherTipView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected final void onBeginLoading() {
        // Each loading start puts the loading text back into the header.
        this.headerContent.loadingText = this.loadingText;
    }

    public final void setHintText(String text) {
        this.headerContent.hintText = text;
    }

    /**
     * Does nothing without a header. Otherwise it frees the header bitmap and then releases the
     * header view.
     */
    public final void onDestroy() {
        if (this.headerContent != null) {
            RefreshHeaderView view = this.headerContent;
            // Skips a bitmap that is null or already recycled, so repeated calls do not recycle it
            // twice.
            if (!(view.bitmap == null || view.bitmap.isRecycled())) {
                view.bitmap.recycle();
            }
            view.release();
        }
    }
}
