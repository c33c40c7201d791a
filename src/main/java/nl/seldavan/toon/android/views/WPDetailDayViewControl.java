/*
 * A layout that holds the control for one day in the detailed week-program view. The constructor
 * inflates wp_detail_day_control, takes the day index from the view's tag, and hands this view to
 * a DaySectionTouchListener on the handle image. The items, the confirmation listener and the
 * height per minute arrive later through setters and are kept in package-visible fields.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.fragments.ConfirmationDialogListener;

public class WPDetailDayViewControl extends LinearLayout {

    private Context context;

    WPDetailDayViewItem[] items;
    ConfirmationDialogListener confirmationDialogListener;

    private ImageView handleButton;

    int dayIndex;
    float dayWidth;

    /**
     * Stays 0 until setHeightOneMinute is called.
     */
    float heightPerMinute = 0f;

    public WPDetailDayViewControl(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	this.context = context;

	final LayoutInflater inflater =
	        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	final View view = inflater.inflate(R.layout.wp_detail_day_control, this, true);
	handleButton = (ImageView)view.findViewById(R.id.btn_handle);

	// The tag must be set, for example android:tag="3" in the layout, and must parse as an
	// integer: "3" gives dayIndex 3. A null tag throws NullPointerException, and a non-numeric tag
	// throws NumberFormatException.
	dayIndex = Integer.parseInt(this.getTag().toString());

	// The listener gets this view, so it sees the items and values that the setters store later.
	handleButton.setOnTouchListener(new DaySectionTouchListener(this));
    }

    public void setDetailDayViewItems(final WPDetailDayViewItem[] items) {
	this.items = items;
    }

    public void setConfirmationDialogListener(final ConfirmationDialogListener confirmationDialogListener) {
	this.confirmationDialogListener = confirmationDialogListener;
    }

    public void setHeightOneMinute(final float heightPerMinute) {
	this.heightPerMinute = heightPerMinute;
    }
}
