/*
 * Stores the chosen entry as hours, index plus one, so 0 gives 1 and 23 gives 24. It then re-reads
 * the stored value to show on the row.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class SyncFrequencyDialogListener implements DialogInterface.OnClickListener {
	final SyncFrequencyClickListener parent;

	SyncFrequencyDialogListener(SyncFrequencyClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.settings.setSyncFrequency(which + 1);
		parent.frequencyItem.setMsg(parent.fragment.formatHours(
				parent.settings.getSyncFrequency()));
	}
}
