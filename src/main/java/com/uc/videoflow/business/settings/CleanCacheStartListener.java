/*
 * When the last text step starts, swaps the detail text to the no-cache string. The text is still
 * size 0 from the opening step, so the swap is not seen before the text regrows.
 */
package com.uc.videoflow.business.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class CleanCacheStartListener extends AnimatorListenerAdapter {

    final CleanCacheItem cleanItem;

    CleanCacheStartListener(CleanCacheItem cleanItem) {
        this.cleanItem = cleanItem;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.cleanItem.detailView.setText(ThemeUtil.getStringById(R.string.no_cache_setting_item));
    }
}
