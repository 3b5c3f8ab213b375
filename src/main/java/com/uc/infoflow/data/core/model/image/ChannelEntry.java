package com.uc.infoflow.data.core.model.image;

/**
 * An image reference: its URL (see ImageInfo for the full image).
 */
public class ChannelEntry {
    public String url;

    public ChannelEntry() {
    }
}
