package com.elmezo.tasktriage;

import android.view.View;

/**
 * Gives the view whose named descendants are the shared elements; null when there is none yet.
 */
interface SharedElementSource {
    View getView();
}
