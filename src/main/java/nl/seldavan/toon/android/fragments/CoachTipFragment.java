/*
 * Shows the tips of one tips item as a list: the item arrives as a serializable fragment argument,
 * and its tip list is turned into an array for the detail adapter, which also receives the whole
 * item.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.smokedetectors.TipDetailAdapter;
import nl.seldavan.toon.android.pojos.TipsItem;
import nl.seldavan.toon.android.pojos.net.Tip;

public class CoachTipFragment extends Fragment
{
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_coach_tip, container, false);
		ListView listview = (ListView)rootView.findViewById(R.id.activity_coach_tip_listview);
		// Requires an arguments bundle holding a TipsItem under this key, with a non-null tip
		// list; otherwise the cast, lookup or toArray throws.
		TipsItem tipItem = (TipsItem) getArguments().getSerializable("BUNDLE_EXTRA_TIP");
		TipDetailAdapter adapter = new TipDetailAdapter(getActivity(), tipItem.dialogTips.toArray(new Tip[0]), tipItem);
		listview.setAdapter(adapter);
        return(rootView);
    }
}
