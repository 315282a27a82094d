/*
 * Supplies a fixed rectangle as a transition's epicenter, returning the same Rect it was built
 * with on every query.
 */
package com.elmezo.tasktriage;

import android.graphics.Rect;
import android.transition.Transition;

final class EpicenterRectCallback extends Transition.EpicenterCallback {
    final Rect epicenter;

    EpicenterRectCallback(Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
};
