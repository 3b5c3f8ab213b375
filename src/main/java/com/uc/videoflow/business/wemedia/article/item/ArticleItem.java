package com.uc.videoflow.business.wemedia.article.item;

/**
 * A we-media account to open: its id, name and avatar, where the request came from, and what
 * the caller knows of the follow state (followState -1 unknown, 0 not followed, 1 followed).
 * kind picks the page when the account is not loaded yet: 0 and 1 the profile, 2 the card.
 */
public class ArticleItem {

    public String articleId;

    public String title;

    public String avatarUrl;

    public int from;

    public int kind;

    public int followState = -1;

    public boolean followed;

    /** Set by the web page that carries the account (8). */
    public int openSource;

    public ArticleItem() {
    }

    public ArticleItem(String id, String name, String avatar, int kindOrFrom) {
        this.articleId = id;
        this.title = name;
        this.avatarUrl = avatar;
        this.kind = kindOrFrom;
        this.from = kindOrFrom;
    }

    public ArticleItem(String id, String name, String avatar, boolean isFollowed, int kindOrFrom) {
        this(id, name, avatar, kindOrFrom);
        this.followed = isFollowed;
        this.followState = isFollowed ? 1 : 0;
    }
}
