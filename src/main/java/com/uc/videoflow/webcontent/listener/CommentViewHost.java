package com.uc.videoflow.webcontent.listener;

import com.uc.videoflow.webcontent.webwindow.SearchWebView;

/**
 * A view that shows a web container (e.g. the comments under a video).
 */
public interface CommentViewHost {
    SearchWebView getCommentView();
}
