/*
 * Binds ChatTextCard items into the horizontal row that createView builds: a weighted text on the
 * left and an image on the right, shown only when the card has an image URL. bindView depends on
 * that child order, so the two methods must change together.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;

/**
 * Binds ChatTextCard items: a text beside its image.
 */
final class ChannelAdapter extends ViewBinder {

    final Context context;

    ChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void bindView(Object data, View view) {
        ChatTextCard card = (ChatTextCard) data;
        // The casts assume the view came from createView, with child 0 the TextView and child 1
        // the ImageView.
        LinearLayout row = (LinearLayout) view;
        ((TextView) row.getChildAt(0)).setText(card.text);
        ImageView imageView = (ImageView) row.getChildAt(1);
        if (card.imageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            // The image is requested at a third of the card width; a 1080-wide card gives 360,
            // after integer division.
            CardAdapterFactory.display(card.imageUrl, imageView, CardAdapterFactory.sCardWidth / 3);
        } else {
            // GONE rather than INVISIBLE gives the weighted text the whole row. Setting visibility
            // on every bind also hides the image a recycled row may still hold.
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View createView() {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 makes the text fill whatever space the image leaves.
        row.addView(new TextView(this.context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new ImageView(this.context));
        return row;
    }

    @Override
    public final Class getDataClass() {
        return ChatTextCard.class;
    }
}
