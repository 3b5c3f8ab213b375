package com.uc.base.image;

/** The settings of one {@link ImageFetcher}; each list that has its own fetcher gives its own. */
public interface ImageFetcherConfig {
}
