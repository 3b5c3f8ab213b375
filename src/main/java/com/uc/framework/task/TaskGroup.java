package com.uc.framework.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A task made of tasks. Starting the group starts each of its tasks once every task it depends on
 * has finished (a dependency outside the group that has not started is started first); the group
 * has finished when all its tasks have.
 */
public class TaskGroup extends Task {
    private final List<Task> tasks = new ArrayList<Task>();
    private boolean scheduling;
    private boolean rescan;

    public TaskGroup(String name) {
        super(name);
    }

    public TaskGroup addTasks(Task... list) {
        for (Task t : list) {
            if (t != null && t != this && !this.tasks.contains(t)) {
                this.tasks.add(t);
            }
        }
        return this;
    }

    public final List<Task> getTasks() {
        return this.tasks;
    }

    @Override
    public void start() {
        if (getState() != STATE_IDLE) {
            return;
        }
        setState(STATE_RUNNING);
        run();
    }

    /** Starts every task whose dependencies have finished; called again as tasks finish. */
    @Override
    public void run() {
        if (this.scheduling) {
            this.rescan = true;
            return;
        }
        this.scheduling = true;
        try {
            do {
                this.rescan = false;
                for (Task t : new ArrayList<Task>(this.tasks)) {
                    if (t.getState() == STATE_IDLE && ready(t)) {
                        t.whenFinished(this::run);
                        t.start();
                    }
                }
            } while (this.rescan);
        } finally {
            this.scheduling = false;
        }
        if (getState() == STATE_RUNNING && allFinished()) {
            setState(STATE_FINISHED);
        }
    }

    /** True when every dependency has finished; starts idle ones from outside the group. */
    private boolean ready(Task t) {
        boolean ready = true;
        for (Task dep : new ArrayList<Task>(t.dependencies)) {
            if (dep.isFinished()) {
                continue;
            }
            ready = false;
            if (dep.getState() == STATE_IDLE && !this.tasks.contains(dep)) {
                dep.whenFinished(this::run);
                dep.start();
            }
        }
        return ready;
    }

    private boolean allFinished() {
        for (Task t : this.tasks) {
            if (!t.isFinished()) {
                return false;
            }
        }
        return true;
    }
}
