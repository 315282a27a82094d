/*
 * Asks before restoring default settings for any BaseListFragment. Yes runs ResetDefaultsListener,
 * which resets and saves the settings, resets the fragment and reschedules alarms; no dismisses.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class ResetDefaultsDialog {
    public ResetDefaultsDialog(BaseListFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.settings_general_defaults);
        builder.setMessage(R.string.settings_general_defaults_dialog_msg);

        builder.setPositiveButton(R.string.settings_dialog_yes, new ResetDefaultsListener(this, fragment));
        builder.setNegativeButton(R.string.settings_dialog_no, null);

        fragment.showDialog(builder.create());
    }
}
