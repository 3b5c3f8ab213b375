/*
 * Measures the combined size of two cache directories and turns the byte count into short text
 * such as "1.5KB". It hands that text to CacheSizeUpdater through the window's post() so the cache
 * row can show it.
 */
package com.uc.videoflow.business.settings;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.cache.PreloadManager;

import java.text.DecimalFormat;

final class CacheSizeCalculator implements Runnable {

    final SettingsWindow settings;

    CacheSizeCalculator(SettingsWindow settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        String size;
        // Adds the size of the cache directory from bF().bJ() to the size of PreloadManager's disk
        // cache directory.
        long cacheBytes = FileSizeUtil.getSize(com.c.a.b.h.bF().bJ().getCacheDir()) + FileSizeUtil.getSize(PreloadManager.getInstance().diskCache.cacheDir);
        // Zero or negative totals skip the unit math, where log10 would be undefined, and show the
        // no-cache text.
        if (cacheBytes <= 0) {
            size = ThemeUtil.getStringById(R.string.no_cache_setting_item);
        } else {
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // This is floor(log base 1024 of cacheBytes). For example, 1536 bytes gives 1, and 1536 / 1024
            // shows as "1.5KB".
            int digitGroups = (int) (Math.log10((double) cacheBytes) / Math.log10(1024.0d));
            // An index of 5 or more would run past the five units, so such totals also show the
            // no-cache text.
            if (digitGroups >= 5) {
                size = ThemeUtil.getStringById(R.string.no_cache_setting_item);
            } else {
                // At most one decimal is kept and a zero decimal is dropped, so 1024 bytes gives
                // "1KB".
                size = new DecimalFormat("####.#").format(((double) cacheBytes) / Math.pow(1024.0d, (double) digitGroups)) + units[digitGroups];
            }
        }
        settings.post(new CacheSizeUpdater(this, size));
    }
}
