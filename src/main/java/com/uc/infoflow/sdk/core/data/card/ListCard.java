package com.uc.infoflow.sdk.core.data.card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that shows a list of articles (the "special" card).
 */
public class ListCard extends CardData {
    private final List items = new ArrayList();

    public ListCard() {
    }

    /** The articles (ArticleInfo) of the card. */
    public List getItems() {
        return items;
    }
}
