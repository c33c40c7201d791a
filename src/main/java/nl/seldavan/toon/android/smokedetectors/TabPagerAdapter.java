/*
 * Supplies the tabs of a pager: the first tab is always present, and the control tab is added only
 * when the constructor's flag is set. Titles come from string resources. Positions other than 0
 * and 1 fall back to an empty Fragment and the pager's default title.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.fragments.ActualFragment;
import nl.seldavan.toon.android.fragments.DeviceControlFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private boolean showControlTab = false;

	public TabPagerAdapter(FragmentManager fm, Context context, boolean showControlTab) {
		super(fm);

		this.context = context;
		this.showControlTab = showControlTab;

	}

	@Override
	public Fragment getItem(int position) {

		Fragment result;

		switch(position)
		{
			case 0:
			{
				result = ActualFragment.newInstance();
				break;
			}
			case 1:
			{
				result = new DeviceControlFragment();
				break;
			}
			default:
			{
				result = new Fragment();
				break;
			}
		}

		return result;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence pageTitle;

		switch(position)
		{
			case 0:
			{
				pageTitle = context.getResources().getString(R.string.tab_actual);
				break;
			}
			case 1:
			{
				pageTitle = context.getResources().getString(R.string.tab_control);
				break;
			}
			default:
			{
				pageTitle = super.getPageTitle(position);
				break;
			}
		}

		return pageTitle;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
		// instantiate it again rather than keep the current one.
		return -2; // POSITION_NONE
	}

	@Override
	public int getCount() {
		// With showControlTab false only position 0 exists, so the pager never asks for the
		// control fragment or its title.
		return showControlTab? 2 : 1;
	}
}
