/*
 * Handles the access-code screen's clicks: the delete button removes the last entered digit, and
 * each handled click redraws the asterisks and the options menu.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

class AccessCodeBackspaceListener implements View.OnClickListener {

	final AccessCodeActivity activity;

	AccessCodeBackspaceListener(AccessCodeActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		if(v == activity.deleteButton || activity.enteredCode.length() < 4)
		{
			// Example: "123" becomes "12", while "1" or "" becomes "" through the else branch.
			if (v == activity.deleteButton && activity.enteredCode.length() > 1)
			{
				activity.enteredCode = activity.enteredCode.substring(0, activity.enteredCode.length()-1);
			} else if (v == activity.deleteButton){
				activity.enteredCode = "";
			}
			activity.refreshAsterisks();
			activity.invalidateOptionsMenu();

		}
	}
}
