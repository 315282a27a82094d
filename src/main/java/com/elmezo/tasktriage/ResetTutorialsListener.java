/*
 * Sets the flag of every HintKind value in AppStatus to false. After that it shows a short
 * confirmation toast in the fragment's activity.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.widget.Toast;

class ResetTutorialsListener implements View.OnClickListener
{
	final GeneralSettingsFragment fragment;

	ResetTutorialsListener(GeneralSettingsFragment fragment)
	{

		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{

		AppStatus status = AppController.getInstance().getStatus();

		for (HintKind kind : HintKind.values())
		{
			status.setHintFlag(kind, false);
		}

		Toast.makeText(fragment.getActivity(),
				R.string.settings_general_tutorials_toast, Toast.LENGTH_SHORT)
				.show();
	}
}
