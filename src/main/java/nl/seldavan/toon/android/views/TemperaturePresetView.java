/*
 * A preset tile that shows a name and a temperature, inflated from view_temperature_preset. The
 * attribute constructor reads the activated flag, the selected flag, the name and the temperature,
 * and derives appearance from the flags: 1 when neither flag is set, otherwise 2. setAppearance
 * switches between the two looks and picks the temperature font. It also disables the tile and its
 * texts while the shared Toon state reports that holiday mode is on.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.helpers.FontCache;
import nl.seldavan.toon.android.newservice.ToonStateManager;

public class TemperaturePresetView extends RelativeLayout {

    public TemperaturePresetView(final Context context) {
        this(context, null);
    }

    public TemperaturePresetView(final Context context, final AttributeSet attrs, final int defStyle) {
        // defStyle is ignored. Only context and attrs are passed on.
        this(context, attrs);
    }

    private int appearance;

    private TextView nameView;
    private TextView tempView;

    public TemperaturePresetView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        boolean activated;
        boolean selected;
        String  tempName;
        String  temp;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, nl.seldavan.toon.android.R.styleable.TemperaturePresetView, 0, 0);
        try {
            // Attribute indices: 0 is activated (default false), 3 is selected (default true), 1
            // is the name and 2 is the temperature. getString gives null when an attribute is
            // absent.
            activated = typedArray.getBoolean(0, false);
            selected  = typedArray.getBoolean(3,  true);
            tempName  = typedArray.getString(1);
            temp      = typedArray.getString(2);
        } finally {
            // The finally block recycles the array even if a read throws.
            typedArray.recycle();
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The other two constructors come here too, so every tile has its layout.
        inflater.inflate(R.layout.view_temperature_preset, this, true);

        setActivated(activated);
        setSelected(selected);

        // Because selected defaults to true, a tile with no attributes starts with appearance 2.
        // Only activated false together with selected false gives 1.
        if (!isActivated() && !isSelected()) {
            appearance = 1;
        } else {
            appearance = 2;
        }

        nameView = (TextView) findViewById(R.id.temperature_preset_name);
        nameView.setText(tempName);

        tempView = (TextView) findViewById(R.id.temp);
        tempView.setText(temp);
    }

    /**
     * Every '.' becomes ',', so "20.5" is shown as "20,5". A null temperature throws.
     */
    public void setTemperature(final String temperature) {
        ((TextView) findViewById(R.id.temp)).setText(temperature.replace('.', ','));
    }

    public void setAppearance(final int appearanceConstant) {
        final TextView temperatureView = ((TextView) findViewById(R.id.temp));

        final boolean enableView;
        // Each step checks for null before the next access, so a missing state or missing
        // thermostat info counts as no holiday and leaves the tile enabled.
        if (ToonStateManager.getToonState() != null &&
                ToonStateManager.getToonState().thermostatInfo != null &&
                ToonStateManager.getToonState().thermostatInfo.isHolidayOn()) {

            enableView = false;
        } else {
            enableView = true;
        }

        this.setEnabled(enableView);
        nameView.setEnabled(enableView);
        tempView.setEnabled(enableView);

        // Only 2 gives the activated, selected and bold look. Every other value, 1 included, takes
        // the default branch. The given constant is stored as is, even if it is neither 1 nor 2.
        switch (appearanceConstant) {
            case 2:
                setActivated(true);
                setSelected(true);
                temperatureView.setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Bold.ttf"));
                break;
            default:
                setActivated(false);
                setSelected(false);
                temperatureView.setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Semibold.ttf"));
                break;
        }
        appearance = appearanceConstant;
    }

    public int getAppearance() {
        return appearance;
    }

}
