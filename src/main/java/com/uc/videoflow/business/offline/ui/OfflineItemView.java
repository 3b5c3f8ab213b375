/*
 * Draws one offline entry as a checkable row with a title, a thumbnail, a status icon over the
 * thumbnail, an optional progress bar and a size line. If the entry is not marked finished, bind
 * reads live progress from the InfoFlowDownloader task named by its taskId and chooses a finished,
 * downloading or paused look. The size line's layout params are replaced on every bind because row
 * views are recycled across entries in different states.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.download.DownloadTask;
import com.uc.videoflow.base.download.InfoFlowDownloader;
import com.uc.videoflow.base.section.CheckableItemView;
import com.uc.videoflow.base.section.Selectable;
import com.uc.videoflow.business.offline.cache.OfflineItem;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.base.util.temp.ThemeUtil;

public final class OfflineItemView extends CheckableItemView {
   private TextView sizeText;
   private ProgressBarView progressBar;
   private DownloadStatusView stateIcon;
   private OfflineItem item;

   @Override
   public final void initViews() {
      super.initViews();
      this.progressBar = new ProgressBarView(this.getContext());
      // 8 is View.GONE, so the bar stays hidden until bind finds an unfinished entry.
      this.progressBar.setVisibility(8);
      LinearLayout.LayoutParams progressParams;
      (progressParams = new LinearLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1_5))).topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
      progressParams.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
      this.textContainer.addView(this.progressBar, progressParams);
      this.sizeText = new TextView(this.getContext());
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because the dimension is already in pixels.
      this.sizeText.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
      this.textContainer.addView(this.sizeText);
      this.stateIcon = new DownloadStatusView(this.getContext());
      FrameLayout.LayoutParams iconParams;
      (iconParams = new FrameLayout.LayoutParams(-2, -2)).gravity = 17;
      this.imageContainer.addView(this.stateIcon, iconParams);
   }

   public OfflineItemView(Context mContext) {
      super(mContext);
      // This call dereferences progressBar and sizeText, so initViews must already have run during
      // super(mContext).
      this.onThemeChanged();
   }

   @Override
   public final void bind(Selectable selectable, int position, boolean editable) {
      // The base class binds first. The rest only runs for an OfflineItem, so any other Selectable
      // gets just the base binding.
      super.bind(selectable, position, editable);
      if(selectable instanceof OfflineItem) {
         this.item = (OfflineItem)selectable;
         this.titleView.setText(this.item.title);
         if(this.item.viewStatus > 0) {
            this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
         } else {
            this.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
         }

         this.thumbnail.setUrl(this.item.thumbnail);
         // A finished entry shows its stored total size and no bar, without any downloader lookup.
         if(this.item.status == 1) {
            this.stateIcon.setState(DownloadStatusView.StatusState.STATE_FINISHED);
            this.progressBar.setVisibility(8);
            this.sizeText.setText(DrawableUtils.formatFileSize(this.item.totalSize));
         } else {
            DownloadTask task = InfoFlowDownloader.getInstance().findTask(this.item.taskId);
            // Only a task of type 7 is used; any other task, or no task at all, falls back to the
            // stored data in the last branch.
            if(task != null && task.type == 7) {
               // State 0 shows the downloading icon with live sizes, formatted by DrawableUtils
               // and joined by " / ". The percent is truncated to an int, so 25.9 fills 25 percent
               // of the bar.
               if(task.state == 0) {
                  this.stateIcon.setState(DownloadStatusView.StatusState.STATE_DOWNLOADING);
                  this.sizeText.setText(DrawableUtils.formatFileSize(task.downloadedSize.get()) + " / " + DrawableUtils.formatFileSize(task.totalSize));
                  this.progressBar.setVisibility(0);
                  this.progressBar.setPercent((int) task.percent);
               } else if(task.state == 2) {
                  this.stateIcon.setState(DownloadStatusView.StatusState.STATE_FINISHED);
                  this.progressBar.setVisibility(8);
                  this.sizeText.setText(DrawableUtils.formatFileSize(this.item.totalSize));
               } else {
                  this.stateIcon.setState(DownloadStatusView.StatusState.STATE_PAUSED);
                  this.sizeText.setText(DrawableUtils.formatFileSize(task.downloadedSize.get()) + " / " + DrawableUtils.formatFileSize(task.totalSize));
                  this.progressBar.setVisibility(0);
                  this.progressBar.setPercent((int) task.percent);
               }
            } else {
               // With no usable task, the row shows the paused icon, only the stored total, and an
               // empty bar.
               this.stateIcon.setState(DownloadStatusView.StatusState.STATE_PAUSED);
               this.sizeText.setText("" + DrawableUtils.formatFileSize(this.item.totalSize));
               this.progressBar.setVisibility(0);
               this.progressBar.setPercent(0);
            }
         }

         LinearLayout.LayoutParams params;
         // When the bar is gone, the size text gets a top margin in its place; otherwise it gets
         // none. New params are set each time so a recycled view never keeps the margin from its
         // previous entry.
         if(this.progressBar.getVisibility() == 8) {
            (params = new LinearLayout.LayoutParams(-2, -2)).topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20);
            this.sizeText.setLayoutParams(params);
         } else {
            params = new LinearLayout.LayoutParams(-2, -2);
            this.sizeText.setLayoutParams(params);
         }
      }
   }

   @Override
   public final void onThemeChanged() {
      // Re-reads the theme colours for the bar and the size text and re-themes the thumbnail,
      // after the base class updates its own views.
      super.onThemeChanged();
      this.progressBar.refreshColors();
      this.sizeText.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
      this.thumbnail.applyTheme();
   }
}
