/*
 * Builds the general settings screen from the current AppSettings: a refresh section, an organize
 * section, and two navigation rows that reset tutorials and defaults. Each checkbox row starts
 * with its stored value and gets a small listener that writes later changes back to the same
 * AppSettings object. populateViews rebuilds all content each time it runs.
 */
package com.elmezo.tasktriage;

public class GeneralSettingsFragment extends BaseSettingsFragment
{

	@Override
	public int getTitleResId()
	{

		return R.string.settings_general;
	}

	@Override
	public void populateViews()
	{

		// Clearing first lets populateViews run again without leaving duplicate rows behind.
		contentLayout.removeAllViews();

		AppSettings settings = AppController.getInstance().getSettings();

		// The order of the addView calls is the order of the rows on screen.
		contentLayout.addView(buildRefreshSection(settings));
		contentLayout.addView(buildOrganizeSection(settings));
		contentLayout.addView(new NavigationItemView(getActivity(),
				R.string.settings_general_tutorials,
				R.string.settings_general_tutorials_msg,
				new ResetTutorialsListener(this)));
		contentLayout.addView(new NavigationItemView(getActivity(),
				R.string.settings_general_defaults,
				R.string.settings_general_defaults_msg,
				new DefaultsClickListener(this, this)));
	}

	private SectionView buildRefreshSection(AppSettings settings)
	{

		SectionView view = new SectionView(getActivity(),
				R.string.settings_general_refresh);

		// The constructor sets the stored checked state before the listener is attached on the
		// next lines, so building the row writes nothing back to settings.
		SettingItemView item = new SettingItemView(getActivity(),
				R.string.settings_general_refresh_remove_subs,
				settings.isRemoveSubsEnabled());
		item.setMsg(getString(R.string.settings_general_refresh_remove_subs_msg));
		item.setOnCheckedChangeListener(new RemoveSubsListener(this, settings));
		view.addItem(item);

		item = new SettingItemView(getActivity(),
				R.string.settings_general_organize_later,
				settings.isOrganizeLaterEnabled());
		item.setMsg(getString(R.string.settings_general_organize_later_msg));
		item.setOnCheckedChangeListener(new OrganizeLaterListener(this,
				settings));
		view.addItem(item);

		return view;
	}

	private SectionView buildOrganizeSection(AppSettings settings)
	{

		SectionView view = new SectionView(getActivity(),
				R.string.settings_general_organize);

		SettingItemView item = new SettingItemView(getActivity(),
				R.string.settings_general_organize_move_completed,
				settings.isMoveCompletedEnabled());
		item.setMsg(getString(R.string.settings_general_organize_move_completed_msg));
		item.setOnCheckedChangeListener(new MoveCompletedListener(this,
				settings));
		view.addItem(item);

		// The label text is resolved with getString, so the fragment must be attached when this
		// runs.
		item = new SettingItemView(getActivity(),
				R.string.settings_general_organize_due_has_priority,
				settings.isDueHasPriorityEnabled());
		item.setMsg(getString(R.string.settings_general_organize_due_has_priority_msg));
		item.setOnCheckedChangeListener(new DuePriorityListener(this, settings));
		view.addItem(item);

		return view;
	}

}
