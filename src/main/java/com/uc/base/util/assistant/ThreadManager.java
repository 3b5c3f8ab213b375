package com.uc.base.util.assistant;

/** Another name of {@link TaskScheduler}: the same threads and methods. */
public final class ThreadManager extends TaskScheduler {
    private ThreadManager() {
    }
}
