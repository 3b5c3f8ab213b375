package com.uc.framework.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A named unit of start-up work. A task runs after every task it depends on (see {@link #after}
 * and {@link #dependsOn}); a {@link TaskGroup} starts it once those have finished.
 *
 * <p>States: {@link #STATE_IDLE} before it starts, {@link #STATE_RUNNING} once started, and
 * {@link #STATE_FINISHED}. A plain task finishes when {@link #run} returns; a task that waits for
 * something (a dialog, the splash) overrides {@link #start}, sets the running state and sets the
 * finished state itself when its work is done.
 */
public abstract class Task implements Runnable {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    public final String name;
    /** Kind of the task as given by its creator (0 for plain work); kept for the log. */
    public final int type;
    final List<Task> dependencies = new ArrayList<Task>();
    private final List<Runnable> finishListeners = new ArrayList<Runnable>();
    private volatile int state = STATE_IDLE;

    public Task(String name) {
        this(name, 1);
    }

    public Task(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /** This task runs after the given tasks. */
    public Task after(Task... tasks) {
        for (Task t : tasks) {
            if (t != null && t != this && !this.dependencies.contains(t)) {
                this.dependencies.add(t);
            }
        }
        return this;
    }

    /** Same as {@link #after}. */
    public Task dependsOn(Task... tasks) {
        return after(tasks);
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isFinished() {
        return this.state == STATE_FINISHED;
    }

    /** Sets the state; reaching {@link #STATE_FINISHED} tells the waiting group. */
    public void setState(int state) {
        if (this.state == STATE_FINISHED && state == STATE_FINISHED) {
            return;
        }
        this.state = state;
        if (state == STATE_FINISHED) {
            List<Runnable> copy;
            synchronized (this.finishListeners) {
                copy = new ArrayList<Runnable>(this.finishListeners);
                this.finishListeners.clear();
            }
            for (Runnable r : copy) {
                r.run();
            }
        }
    }

    /** Runs the listener once this task has finished (at once if it has). */
    final void whenFinished(Runnable listener) {
        synchronized (this.finishListeners) {
            if (this.state != STATE_FINISHED) {
                this.finishListeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    /** Starts the task: by default it runs and is finished when run returns. */
    public void start() {
        setState(STATE_RUNNING);
        run();
        setState(STATE_FINISHED);
    }

    @Override
    public abstract void run();

    @Override
    public String toString() {
        return "Task[" + this.name + ", state " + this.state + "]";
    }
}
