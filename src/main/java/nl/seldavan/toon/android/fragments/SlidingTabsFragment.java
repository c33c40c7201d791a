/*
 * Hosts a ViewPager filled by TabPagerAdapter beneath a SlidingTabLayout strip. hasControlPanel is
 * read from the arguments in onCreate, and setupPager uses it after the view exists.
 * setHasControlPanel can change the flag later but rebuilds the pager only once the view has been
 * created. The tab strip is visible only when hasControlPanel is true.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.smokedetectors.TabPagerAdapter;
import nl.seldavan.toon.android.views.SlidingTabLayout;

public class SlidingTabsFragment extends Fragment {
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Stays null until onCreateView; setHasControlPanel checks it before rebuilding the pager.
	 */
	private View rootView = null;
	private boolean hasControlPanel = false;

	/**
	 * The flag is stored in the arguments bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static SlidingTabsFragment newInstance(boolean hasControlPanel) {
		SlidingTabsFragment sliding = new SlidingTabsFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("hasControlPanel", hasControlPanel);
		sliding.setArguments(arguments);
		return sliding;
	}

	public void setupPager(boolean hasControlPanel) {
		// Each call creates a new adapter on the child fragment manager, so the tab pages are
		// nested inside this fragment.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), hasControlPanel);
		// rootView must already be set, which is why setHasControlPanel checks it for null.
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);

		tabLayout.setViewPager(viewPager);
		// For example, with hasControlPanel false the strip is set to GONE, which also removes its
		// layout space.
		int visibility = View.GONE;
		if (hasControlPanel) {
			visibility = View.VISIBLE;
		}
		tabLayout.setVisibility(visibility);
	}

	public void setHasControlPanel(boolean hasControlPanel) {
		this.hasControlPanel = hasControlPanel;
		// The pager is rebuilt, so the control tab comes or goes at once.
		if (rootView != null) {
			setupPager(hasControlPanel);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
		// tabLayout is assigned here, before setupPager calls setViewPager on it.
		tabLayout.setCustomTabColorizer(new TabColorizerImpl(this));

		tabLayout.setTabViewIds(R.layout.tab_pager_item, R.id.tab_textview);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on arguments set by newInstance; if the key is absent, the flag defaults to
		// false.
		hasControlPanel = getArguments().getBoolean("hasControlPanel", false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, so rootView and tabLayout are already set.
		setupPager(hasControlPanel);
	}

}
