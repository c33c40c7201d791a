/*
 * Shows the coach tips overview. Each resume shows a spinner and starts a two-step load, first the
 * current dialog and then the tips, through the callback classes that finally call showTips.
 * showTips builds a flat list of typed TipsItem rows and hands it to a new adapter. That list
 * holds an optional dialog summary row, then one row per already-seen screen grouped by category,
 * or an empty-state block when there are none. Pausing cancels tips requests under the tag the
 * load callback uses, and dialog clicks go to the main activity.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.smokedetectors.TipAdapter;
import nl.seldavan.toon.android.smokedetectors.TipClickListener;
import nl.seldavan.toon.android.newservice.CoachDialogService;
import nl.seldavan.toon.android.newservice.pojos.Tips;
import nl.seldavan.toon.android.pojos.TipsItem;
import nl.seldavan.toon.android.pojos.net.DialogScreenSet;
import nl.seldavan.toon.android.pojos.net.DialogWithTips;
import nl.seldavan.toon.android.pojos.net.Tip;

public class TipsFragment extends Fragment implements TipClickListener
{
	/**
	 * Package-visible so the result callback can hide it once the tips arrive.
	 */
	ProgressBar progressBar;
	private View rootView;
	private ListView tipsList;
	private TipAdapter adapter;
	private TipsItem[] tipItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_coach, container, false);
		tipsList = (ListView) rootView.findViewById(R.id.activity_tips_listview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.activity_tips_loading_progressbar);
		return(rootView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		progressBar.bringToFront();
		progressBar.setVisibility(View.VISIBLE);
		loadTips();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The tag must match the one TipsLoadCallback passes to fetchTips, or pending tip requests
		// outlive the pause.
		ToonApplication.getInstance().getRequestQueue().cancelAll("Dialogs_With_Tips");
	}

	public void loadTips()
	{
		CoachDialogService.fetchCurrentDialog(new TipsLoadCallback(this));
	}

	/**
	 * Requires the fragment to be attached to a MainActivity, since it casts getActivity and calls
	 * getString.
	 */
	void showTips(Tips tips) //This does the actual showing of the tips on the screen
	{
		ArrayList<TipsItem> newItems = new ArrayList<TipsItem>();
		HashMap<String, List<DialogScreenSet>> relevantCategories = new HashMap<String, List<DialogScreenSet>>();
		Map<String, List<String>> alreadySeenScreenIds = ToonApplication.getInstance().getAlreadySeenScreenIds();
		boolean firstSectionInCategory;

		// A null or empty dialog list falls to the else branch, which builds the same empty-state
		// block behind a blank type-2 first row.
		if(tips.dialogs_with_tips != null && tips.dialogs_with_tips.size() > 0)
		{
			TipsItem dialogItem = null;
			for(DialogWithTips dialogWithTips : tips.dialogs_with_tips)
			{
				// Only the first dialog whose id equals the activity's stored dialog message
				// becomes the summary row; later matches are skipped because dialogItem is then
				// non-null.
				if(dialogItem == null && dialogWithTips.dialog_id != null && dialogWithTips.dialog_id.equals(((MainActivity) getActivity()).getStoredDialogMessage()))
				{
					dialogItem = new TipsItem();
					dialogItem.type = 0;
					dialogItem.dialogId = dialogWithTips.dialog_id;
					dialogItem.dialogScreenTipsImageUrl = dialogWithTips.dialog_summary_image_mobile;
					dialogItem.dialogScreenTipsSummary = dialogWithTips.dialog_summary;
					dialogItem.dialogScreenTipsTitle = dialogWithTips.dialog_summary_title;
					dialogItem.dialogScreenTipsImageUrl = dialogWithTips.dialog_summary_image_mobile;
					dialogItem.dialogButtonText = dialogWithTips.dialog_summary_buttontext;

					newItems.add(dialogItem);
				}

				List<String> seenScreens;
				// A dialog adds overview rows only through screens listed under its id in the seen
				// map; a null map or no entry adds nothing.
				if(alreadySeenScreenIds != null)
					seenScreens = alreadySeenScreenIds.get(dialogWithTips.dialog_id);
				else
					seenScreens = null;

				if(seenScreens != null && seenScreens.size() > 0)
				{
					for(DialogScreenSet dSet : dialogWithTips.dialog_screenset)
					{
						// A screen is kept only if it is flagged for the tips overview and already
						// seen. It is grouped under its dialog's category, and the category list
						// is created on first use.
						if(dSet.dialog_screen_tips_overview && seenScreens.contains(dSet.dialog_screen_id))
						{
							if(!relevantCategories.containsKey(dialogWithTips.dialog_category))
								relevantCategories.put(dialogWithTips.dialog_category, new ArrayList<DialogScreenSet>());
							relevantCategories.get(dialogWithTips.dialog_category).add(dSet);
						}
					}
				}
			}

			// With no seen screens, any summary row is switched to type 2, then a type-9 empty
			// message follows. Three type-3 spacer rows come after it, all the same object.
			if(relevantCategories.size() == 0)
			{
				if(newItems.size() > 0)
					newItems.get(0).type = 2;
				TipsItem emptyTipsSummaryItem = new TipsItem();
				emptyTipsSummaryItem.type = 9;
				emptyTipsSummaryItem.dialogScreenTipsTitle = "";
				emptyTipsSummaryItem.dialogScreenTipsSummary = getString(R.string.tip_empty);
				newItems.add(emptyTipsSummaryItem);
				TipsItem spaceItem = new TipsItem();
				spaceItem.type = 3;
				spaceItem.dialogScreenTipsTitle = "";
				spaceItem.dialogScreenTipsSummary = "";
				newItems.add(spaceItem);
				newItems.add(spaceItem);
				newItems.add(spaceItem);
			}
			else
			{
				// Categories come out in HashMap order, so their order on screen is not fixed;
				// within a category, screens keep the order they were added in.
				Set<String> dialogCategories = relevantCategories.keySet();
				for(String category : dialogCategories)
				{
					List<DialogScreenSet> categoryItems = relevantCategories.get(category);
					firstSectionInCategory = true;
					//Loop over categoryItems
					for(DialogScreenSet categoryItem : categoryItems.toArray(new DialogScreenSet[0]))
					{
						dialogItem = new TipsItem();
						dialogItem.type = 1;
						// Only the first row of each category carries the heading, e.g. screens A
						// and B in category X give hasHeading true, then false.
						dialogItem.hasHeading = firstSectionInCategory;
						dialogItem.dialogCategory = category;
						dialogItem.dialogScreenTipsTitle = categoryItem.dialog_screen_title;
						dialogItem.dialogScreenTitle = categoryItem.dialog_screen_title;
						dialogItem.dialogScreenTipsSummary = categoryItem.dialog_screen_tips_summary;
						dialogItem.dialogScreenTipsImageUrl = categoryItem.dialog_screen_tips_image_mobile;
						// Copies the screen's tips into a new ArrayList, so the item's list is
						// separate from the screen set's; the screen's tips must not be null.
						dialogItem.dialogTips = new ArrayList<Tip>(categoryItem.dialog_screen_tips);

						newItems.add(dialogItem);
						firstSectionInCategory = false;
					}
				}
			}
		}
		else
		{
			TipsItem firstItem = new TipsItem();
			firstItem.type = 2;
			firstItem.dialogId = "";
			firstItem.dialogScreenTipsTitle = "";
			firstItem.dialogScreenTipsSummary = "";
			firstItem.dialogButtonText = "";
			firstItem.dialogScreenTipsImageUrl = null;
			newItems.add(firstItem);

			TipsItem emptyTipsSummaryItem = new TipsItem();
			emptyTipsSummaryItem.type = 9;
			emptyTipsSummaryItem.dialogScreenTipsTitle = "";
			emptyTipsSummaryItem.dialogScreenTipsSummary = getString(R.string.tip_empty);
			newItems.add(emptyTipsSummaryItem);
			TipsItem spaceItem = new TipsItem();
			spaceItem.type = 3;
			spaceItem.dialogScreenTipsTitle = "";
			spaceItem.dialogScreenTipsSummary = "";
			newItems.add(spaceItem);
			newItems.add(spaceItem);
			newItems.add(spaceItem);
		}
		// A fresh adapter replaces the previous one on every load, with this fragment as its
		// dialog click listener.
		tipItems = newItems.toArray(new TipsItem[0]);
		adapter = new TipAdapter(getActivity(), tipItems);
		adapter.setListener2(this);
		tipsList.setAdapter(adapter);
	}

	@Override
	public void onDialogSelected(String dialogId)
	{
		// Without an activity the click is dropped.
		if(getActivity() != null)
		{
			((MainActivity)getActivity()).showDialogMessage(dialogId);
		}
	}
}
