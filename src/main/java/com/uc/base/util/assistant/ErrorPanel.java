package com.uc.base.util.assistant;

/** Receives the result of a free-flow query. */
public interface ErrorPanel {
    void onResult(Params results);
}
