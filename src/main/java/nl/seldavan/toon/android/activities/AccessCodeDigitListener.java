/*
 * Appends the pressed button's label to the activity's entered code while it holds fewer than four
 * digits, then redraws the asterisks and the options menu.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;
import android.widget.Button;

class AccessCodeDigitListener implements View.OnClickListener {

	final AccessCodeActivity activity;

	AccessCodeDigitListener(AccessCodeActivity activity) {this.activity = activity;}

    @Override
	public void onClick(View v) {
		if(activity.enteredCode.length() < 4)
		{
			AccessCodeActivity.appendDigit(activity, ((Button) v).getText().toString());
			activity.refreshAsterisks();
			activity.invalidateOptionsMenu();
		}
		
	}

}
