package com.elmezo.tasktriage;

import java.util.List;

/**
 * Runs an action over its owner's tasks when a DelayedCallRunnable comes due.
 */
abstract class ScheduledTaskRunner {

    final ListOwner owner;

    ScheduledTaskRunner(ListOwner owner) {
        this.owner = owner;
    }

    abstract void dispatch(List tasks, Object extra, int action, int flags);
}
