package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

/**
 * Actions on an article page (favorite, share, comment...), reported with the article's info.
 */
public final class ArticleStat {
    private static final ArticleStat INSTANCE = new ArticleStat();

    private ArticleStat() {
    }

    public static ArticleStat getInstance() {
        return INSTANCE;
    }

    public final void statAction(Object article, int type) {
        StatReporter.report("corepv", new StatEvent().put("ev_ct", "article").put("ev_ac", "action")
                .put("type", String.valueOf(type)).put("article", String.valueOf(article)));
    }
}
