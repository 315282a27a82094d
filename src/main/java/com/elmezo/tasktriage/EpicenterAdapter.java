package com.elmezo.tasktriage;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Answers every epicenter request from the provider, asked anew each time.
 */
final class EpicenterAdapter extends Transition.EpicenterCallback {
    final EpicenterProvider provider;

    EpicenterAdapter(EpicenterProvider provider) {
        this.provider = provider;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return provider.getEpicenter();
    }
}
