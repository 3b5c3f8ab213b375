/*
 * Each time onChanged fires, sums unreadCount over every ArticleCounter the data source holds,
 * ignoring the item argument and entries of any other type. The sum is kept in unreadCount and
 * shown in a red badge over the top-right corner of the label.
 */
package com.uc.videoflow.business.subscribe.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;

/**
 * The title-bar button that opens the subscription panel. It shows the total unread count of
 * the followed accounts served by its data source, and updates on every change of the list.
 */
public class SubscribeButton extends FrameLayout implements Listener {

    final ItemSource dataSource;

    public final TextView badgeView;

    /**
     * The last computed sum; it stays 0 until the first onChanged call.
     */
    public int unreadCount;

    public SubscribeButton(Context context, ItemSource subscribers) {
        super(context);
        this.dataSource = subscribers;
        TextView label = new TextView(context);
        label.setText(com.uc.videoflow.R.string.wemedia_subscribe_button);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        // Hidden until a change reports a positive total.
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    public void onChanged(Item item) {
        int total = 0;
        if (dataSource != null) {
            // getCode is read as the item count and invoke(i) as the item at i, which matches how
            // SubscriberDataSource implements them.
            int count = dataSource.getCode();
            for (int i = 0; i < count; i++) {
                Object o = dataSource.invoke(i);
                if (o instanceof ArticleCounter) {
                    total += ((ArticleCounter) o).unreadCount;
                }
            }
        }
        unreadCount = total;
        // Counts above 99 are capped in the text: 150 shows "99+", while 42 shows "42".
        badgeView.setText(total > 99 ? "99+" : String.valueOf(total));
        // A zero total hides the badge.
        badgeView.setVisibility(total > 0 ? VISIBLE : GONE);
    }
}
