package com.uc.videoflow.business.wemedia.page.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an account's chat area, one per topic id; only the current page is shown.
 */
public class TabPager extends FrameLayout {

    public final List<String> ids = new ArrayList<>();

    public final List pages = new ArrayList();

    public TabPager(Context context) {
        super(context);
    }

    public final void addPage(String id, View page) {
        ids.add(id);
        pages.add(page);
        addView(page);
        page.setVisibility(pages.size() == 1 ? VISIBLE : GONE);
    }

    public final int indexOf(String id) {
        return ids.indexOf(id);
    }
}
