/*
 * Single-page tour whose image, title and text are chosen by the launching intent's
 * "toonly_upgraded" flag. onCreateView finds the pager and indicator and reads the flag, and
 * onStart builds the adapter through a TourAdapterLoadTask, which calls createAdapter. The adapter
 * gets this fragment as its Action. perform leaves the screen, and it starts StartActivity when
 * the intent asks for that.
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
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.pojos.TourPage;
import nl.seldavan.toon.android.smokedetectors.Action;
import nl.seldavan.toon.android.smokedetectors.TourPageAdapter;

public class TourFragment extends Fragment implements Action {

    ViewPager viewPager;
    TourPageAdapter adapter;
    CirclePageIndicator pageIndicator;
    private View rootView;
    private boolean upgraded;

    public TourFragment() {

    }

    public static TourFragment newInstance() {
        TourFragment result = new TourFragment();

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tour, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.activity_tour_view_pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.activity_tour_viewpagerindicator);
        // The launching intent must carry extras, because getExtras() is used directly. If the
        // toonly_upgraded key is missing it reads as false, which gives the downgrade page.
        upgraded = getActivity().getIntent().getExtras().getBoolean("toonly_upgraded");


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, after onCreateView has set upgraded, so the page matches the
        // current flag.
        new TourAdapterLoadTask(TourFragment.this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final TourPageAdapter createAdapter() {
        ArrayList<TourPage> pages = new ArrayList<TourPage>();

        pages.add(new TourPage(upgraded ? R.drawable.tour_upgrade : R.drawable.tour_downgrade, upgraded ? R.string.toonly_popup_title_up : R.string.toonly_popup_title_down, upgraded ? R.string.toonly_popup_text_up : R.string.toonly_popup_text_down, 0));

        return (new TourPageAdapter(pages, getActivity(), (Action) this));
    }

    @Override
    public void perform() {
        // No tour-done setting is written here. With start_main_when_done, the activity is backed
        // out and finished, and then StartActivity is launched.
        if (getActivity().getIntent().getBooleanExtra("start_main_when_done", false)) {
            getActivity().onBackPressed();
            getActivity().finish();
            startActivity(new Intent(getActivity(), StartActivity.class));
        } else {
            getActivity().onBackPressed();
        }
    }


}
