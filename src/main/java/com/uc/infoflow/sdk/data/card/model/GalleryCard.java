package com.uc.infoflow.sdk.data.card.model;

/**
 * Gallery cards: one image (Single) or several (Multi).
 */
public class GalleryCard extends Card {
    public GalleryCard() {
    }

    public static class Single extends GalleryCard {
        public Single() {
        }
    }

    public static class Multi extends GalleryCard {
        public Multi() {
        }
    }
}
