package com.uc.base.util.media;

/** Which of the player's library paths is in use; -1 until one is chosen. */
public final class ApolloConfig {
    public static int apolloLibIndex = -1;

    private ApolloConfig() {
    }
}
