/*
 * Pairs an image URL with an action string and fixes the card type to TYPE_ACTION through the
 * ChatCard constructor.
 */
package com.uc.videoflow.business.wemedia.card.model;

/**
 * An image that runs an action.
 */
public class ActionCard extends ChatCard {

    public String imageUrl;

    public String action;

    public ActionCard(String image, String cardAction) {
        super(ChatCard.TYPE_ACTION);
        this.imageUrl = image;
        this.action = cardAction;
    }
}
