package com.elmezo.tasktriage;

import android.graphics.Rect;

/**
 * Gives the epicenter of a transition when it is asked for.
 */
interface EpicenterProvider {
    Rect getEpicenter();
}
