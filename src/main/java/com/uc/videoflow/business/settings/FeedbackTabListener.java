/*
 * Loads the user's own feedback page into the window's web view whenever the tab bar switches to
 * the second tab (index 1); changes to any other tab are ignored.
 */
package com.uc.videoflow.business.settings;

import com.uc.config.UrlConfig;
import com.uc.framework.ui.widget.OnTabChangedListener;

final class FeedbackTabListener implements OnTabChangedListener {
    final FeedbackWindow owner;

    FeedbackTabListener(FeedbackWindow feedbackWindow) {
        owner = feedbackWindow;
    }

    @Override
    public void onTabChanged(int curPageIndex, int prevPageIndex) {
        // This runs on every switch to that tab, so returning to it loads the page again.
        if (curPageIndex == 1) {
            String url = UrlConfig.getUrl("feedback_my_comment") + "?instance=SSight&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds#my";
            owner.webView.loadUrl(url);
        }
    }

}
