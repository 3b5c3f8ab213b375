/*
 * A plain text view used for a tag row, with no added styling.
 */
package com.uc.videoflow.business.wemedia.card.view.item;

import android.content.Context;
import android.widget.TextView;

/**
 * A tag row.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }
}
