/*
 * Second step of the tips load: hides the fragment's spinner and shows the tips, printing any
 * exception instead of letting it escape. A tips error sends the activity back when one is
 * attached.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.toon.android.newservice.TipsCallback;
import nl.seldavan.toon.android.newservice.pojos.Tips;

class TipsResultCallback extends TipsCallback
{
	final TipsLoadCallback parentCallback;

	TipsResultCallback(TipsLoadCallback parentCallback)
	{
		this.parentCallback = parentCallback;
	}

	@Override public void onTipsLoaded(Tips tips)
	{
		try
		{
			parentCallback.fragment.progressBar.setVisibility(View.GONE);
			parentCallback.fragment.showTips(tips);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override public void onTipsError()
	{
		if(parentCallback.fragment.getActivity() != null)
			parentCallback.fragment.getActivity().onBackPressed();
	}
}
