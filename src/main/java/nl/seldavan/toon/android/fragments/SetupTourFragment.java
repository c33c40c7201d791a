/*
 * Four-page onboarding tour shown in a view pager with a circle indicator. onCreateView finds the
 * pager and indicator, and onStart builds the adapter through a SetupTourAdapterLoadTask. The
 * adapter receives this fragment as its Action. perform marks the tour done in ToonSettings and
 * leaves the screen, and it restarts the main screen when the launching intent asks for that.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.pojos.TourPage;
import nl.seldavan.toon.android.smokedetectors.Action;
import nl.seldavan.toon.android.smokedetectors.TourPageAdapter;

public class SetupTourFragment extends Fragment implements Action {

	ViewPager viewPager;
	TourPageAdapter adapter;
	CirclePageIndicator pageIndicator;
	private View rootView;

	public SetupTourFragment() {

	}

	public static SetupTourFragment newInstance() {
		SetupTourFragment result = new SetupTourFragment();

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_tour, container, false);

		viewPager = (ViewPager) rootView
				.findViewById(R.id.activity_tour_view_pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.activity_tour_viewpagerindicator);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start, so the adapter and pages are rebuilt each time the fragment
		// becomes visible again.
		new SetupTourAdapterLoadTask(SetupTourFragment.this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	final TourPageAdapter createAdapter() {
		ArrayList<TourPage> pages = new ArrayList<TourPage>();

		pages.add(new TourPage(R.drawable.tour_page1,
				R.string.tour_slide_2_line_1, R.string.tour_slide_2_line_2, 0));
		pages.add(new TourPage(R.drawable.tour_page2,
				R.string.tour_slide_3_line_1, R.string.tour_slide_3_line_2, 0));
		pages.add(new TourPage(R.drawable.tour_page3,
				R.string.tour_slide_7_line_1, R.string.tour_slide_7_line_2, 0));
		// The last page's button label depends on the launching intent's extras. With no extras it
		// uses the return-to-Toon label; with any extras at all it uses the start-Toon label.
		pages.add(new TourPage(R.drawable.tour_page4,
				R.string.tour_slide_6_line_1, R.string.tour_slide_6_line_2,
				getActivity().getIntent().getExtras() == null ? R.string.tour_button_return_to_toon
						: R.string.tour_button_start_toon));

		return (new TourPageAdapter(pages, getActivity(),
				(Action) SetupTourFragment.this));
	}

	@Override
	public void perform() {
		ToonSettings.setTourDone(true);
		if (getActivity().getIntent().getBooleanExtra("start_main_when_done",
				false)) {
			// With start_main_when_done set, the activity is backed out and finished before
			// StartActivity is launched, so the tour does not stay behind it.
			getActivity().onBackPressed();
			getActivity().finish();
			startActivity(new Intent(getActivity(), StartActivity.class));
		} else {
			getActivity().onBackPressed();
		}
	}

}
