/*
 * Page model for the pager: the picture list, its cached count, and the optional comment list,
 * whose footer page sits at index count.
 */
package com.uc.videoflow.business.picview.detail;

import java.util.List;

public final class PicPageData {
    CommentList header;
    List items;
    int count;

    public final boolean isFooter(int position) {
        if (position == this.count) {
            return true;
        }
        return false;
    }
}
