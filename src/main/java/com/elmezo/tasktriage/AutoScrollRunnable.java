/*
 * Calls the fragment's autoScroll, then reposts itself on the fragment's handler every 16 ms until
 * the callbacks are removed.
 */
package com.elmezo.tasktriage;

class AutoScrollRunnable implements Runnable {
    final EditRecurringFragment fragment;

    AutoScrollRunnable(EditRecurringFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.autoScroll();
        fragment.handler.postDelayed(this, 1000 / 60);
    }
}
