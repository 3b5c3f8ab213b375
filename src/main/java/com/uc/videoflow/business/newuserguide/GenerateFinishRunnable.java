/*
 * First delayed step after the interests are submitted. It stops the loading animation, clears the
 * icon and shows the page-generated hint in the InterestLoadingView. It then schedules
 * DismissRunnable one second later, which closes the dialog and ends the guide.
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.dialog.CustomDialog;
import com.uc.videoflow.R;
import com.uc.videoflow.business.newuserguide.interest.InterestLoadingView;

/**
 * 生成完毕之后退出。
 */
final class GenerateFinishRunnable implements Runnable {
    /**
     * DismissRunnable reaches mDispatcher through this reference.
     */
    final InterestGuide owner;
    final InterestLoadingView holder;
    final CustomDialog dialog;

    GenerateFinishRunnable(InterestGuide owner, InterestLoadingView holder, CustomDialog dialog) {
        this.owner = owner;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        InterestLoadingView loadingView = this.holder;
        loadingView.rotationAnimator.cancel();
        loadingView.loadingIcon.setImageDrawable(null);
        String hint = ThemeUtil.getStringById(R.string.interest_select_generate_page);
        loadingView.hintText.setText(hint);

        // 生成页面提示的显示时间
        TaskScheduler.postDelayed(2, new DismissRunnable(this), 1000L);
    }
}
