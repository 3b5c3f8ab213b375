package com.uc.videoflow.business.picview.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * The related items shown after the last picture of a gallery, for the item sourceId.
 */
public final class CommentList {
    public String sourceId;
    public List items = new ArrayList();
}
