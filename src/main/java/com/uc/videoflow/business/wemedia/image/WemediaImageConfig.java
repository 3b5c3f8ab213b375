package com.uc.videoflow.business.wemedia.image;

import com.uc.base.image.ImageFetcherConfig;

/**
 * Image fetching of the we-media lists: the image fetcher's own settings, kept apart from the
 * feed's so each list has its own fetcher.
 */
public class WemediaImageConfig implements ImageFetcherConfig {
}
