/*
 * First step of the tips load: once the current dialog is loaded, it requests the tips for the
 * logged-in user under the tag TipsFragment cancels on pause, and chains a result callback. A
 * missing user or a dialog error sends the activity back, if the fragment still has one.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Context;

import nl.seldavan.toon.android.newservice.CoachDialogService;
import nl.seldavan.toon.android.newservice.CurrentDialogCallback;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionService;

class TipsLoadCallback extends CurrentDialogCallback
{
	final TipsFragment fragment;

	TipsLoadCallback(TipsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onDialogsLoaded()
	{
		try
		{
			CoachDialogService.fetchTips(fragment.getActivity(), SessionService.requireUser(),new TipsResultCallback(this), "Dialogs_With_Tips");
		}
		catch(NotAuthenticatedException e)
		{
			if(fragment.getActivity() != null)
				fragment.getActivity().onBackPressed();
		}
	}

	@Override public void showError(ServiceError error, Context c)
	{
		if(fragment.getActivity() != null)
			fragment.getActivity().onBackPressed();
	}
}
