package com.uc.videoflow.business.wemedia.model;

/**
 * The video of a profile entry: its length in seconds and where it plays.
 */
public class VideoMeta {

    public long duration;

    public String url;
}
