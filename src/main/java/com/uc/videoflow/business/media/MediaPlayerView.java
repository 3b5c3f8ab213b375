package com.uc.videoflow.business.media;

/** The view that shows the playing video inside a card or page. */
public interface MediaPlayerView {
}
