package com.elmezo.tasktriage;

import android.app.ActivityManager;
import android.content.Context;

class DeviceUtils {

    /**
     * True on a device the system counts as low on memory.
     */
    static boolean isLowEnd() {
        ActivityManager manager = (ActivityManager) AppController.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return manager.isLowRamDevice();
    }
}
