// Stand-in for the Apollo player's statistics hook (com.uc.apollo): the receiver of the player's play statistics.
package com.uc.apollo;

import java.util.HashMap;

public final class Statistic {

    /** Receives one batch of play statistics; true when it took them. */
    public interface IVideoViewStatistic {
        boolean upload(HashMap values);
    }

    private static volatile IVideoViewStatistic sStatistic;

    private Statistic() {
    }

    public static void setVideoStatistic(IVideoViewStatistic statistic) {
        sStatistic = statistic;
    }
}
