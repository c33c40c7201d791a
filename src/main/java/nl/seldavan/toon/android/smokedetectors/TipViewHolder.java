/*
 * Holds one tip row's views for TipAdapter and its listeners. Only the fields found in that row's
 * layout are set; the rest stay null.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.seldavan.toon.android.utils.NetworkImageViewWithProgressBar;
import nl.seldavan.toon.android.views.ToonTextView;

class TipViewHolder {

	View divider;
	TextView info, header, label;
	NetworkImageViewWithProgressBar icon;
	ImageView arrow;
	ProgressBar progress;
	LinearLayout placeholderLayout;
	ToonTextView openButton;

	int position;
}
