package com.uc.infoflow.sdk.core.model.media;

/**
 * A link shown on a card: its title and URL.
 */
public class LinkInfo {
    public String title;
    public String url;

    public LinkInfo() {
    }

    public LinkInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
