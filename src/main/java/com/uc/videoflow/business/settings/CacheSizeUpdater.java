/*
 * Second half of the cache-size check: writes the text CacheSizeCalculator produced into the
 * settings window's cache row as its detail text.
 */
package com.uc.videoflow.business.settings;

final class CacheSizeUpdater implements Runnable {

    final CacheSizeCalculator calculator;
    final String sizeText;

    CacheSizeUpdater(CacheSizeCalculator calculator, String sizeText) {
        this.calculator = calculator;
        this.sizeText = sizeText;
    }

    @Override
    public final void run() {
        this.calculator.settings.cacheItem.setDetailText(this.sizeText);
    }
}
