package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

public class CopyrightFragment extends Fragment {

    private View rootView;

    public CopyrightFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about_copyright, container,
                false);

        rootView.findViewById(R.id.about_copyright_url_textview).setOnClickListener(new CopyrightUrlClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is logged in onResume, not onCreateView, so coming back to the page counts again
        // even when the view is not rebuilt.
        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "copyright");
    }

}
