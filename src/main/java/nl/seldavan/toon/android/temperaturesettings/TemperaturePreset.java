/*
 * A compound view for one temperature preset: a value with up and down arrows, a name and a header
 * image. Arrows, hold-to-repeat and vertical drag all change the shared temperature field in
 * 50-unit steps within 600..3000, then call notifyTemperatureChanged. The helper listeners reach
 * into the package-private fields temperature, dragStartY, upHandler and downHandler.
 * setTemperatureChangedListener must be called before the user can change the value.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.fragments.TemperatureSettingsFragment;
import nl.seldavan.toon.android.utils.ValueFormatter;

public class TemperaturePreset extends LinearLayout {

    private TextView temperatureText;
    private ImageView tempUpView;
    private ImageView tempDownView;
    private TextView nameText;
    private ImageView headerImage;
    private TemperaturePresetListener temperatureListener;

    /**
     * Shown on inflation until the owner calls setTemp.
     */
    int temperature = 1500;

    public int getTemp(){ return temperature;};

    /**
     * Raw Y of the last drag anchor, written only by DragTouchListener.
     */
    float dragStartY;

    public TemperaturePreset(Context context) {
        super(context);
        initViews();
    }

    public TemperaturePreset(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public TemperaturePreset(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.temperature_preset, this);

        tempUpView = (ImageView) findViewById(R.id.tempUp);
        tempDownView = (ImageView) findViewById(R.id.tempDown);
        temperatureText = (TextView) findViewById(R.id.temperature);
        nameText = (TextView) findViewById(R.id.name);
        headerImage = (ImageView) findViewById(R.id.header);

        // Needs temperatureText, so it must run after the findViewById calls.
        setTemp(temperature);

        tempUpView.setOnClickListener(new IncreaseClickListener(this));
        tempUpView.setOnTouchListener(new UpTouchListener(this));
        tempDownView.setOnClickListener(new DecreaseClickListener(this));
        tempDownView.setOnTouchListener(new DownTouchListener(this));
        setOnTouchListener(new DragTouchListener(this));
    }

    /**
     * Non-null only while the up arrow is held; created and cleared by UpTouchListener.
     */
    Handler upHandler;

    final void decreaseTemp(){
        // Uses a strict bound: from 650 it goes to 600, and further calls do nothing.
        if (temperature > 600){
            setTemp(temperature-50);
            notifyTemperatureChanged();
        }
    }

    final void increaseTemp(){
        // Same rule upward: 2950 becomes 3000, then it stops.
        if (temperature < 3000){
            setTemp(temperature+50);
            notifyTemperatureChanged();
        }
    }

    /**
     * Does not notify the listener or check the range; user-driven paths call
     * notifyTemperatureChanged themselves.
     */
    public void setTemp(int value){
        temperature = value;
        temperatureText.setText(ValueFormatter.formatTemperature(temperature));
    }

    /**
     * Non-null only while the down arrow is held; managed by DownTouchListener.
     */
    Handler downHandler;


    // Converts a vertical drag distance into a temperature step in multiples of 50
    int stepFromDrag(float drag) {
        if (drag < 0.5f && drag > -0.5f){
            return 0;
        }else{
            // The cast applies before multiplying. A drag of 1.0 gives round(0.5)=1, then 1.5,
            // then 1, so 50; 0.9 gives 0; -1.0 gives round(-1.5)=-1, then -0.5, then 0; -1.1 gives
            // -2, then -1.5, then -1, so -50; 2.0 gives 100.
            float round = (float) Math.round(drag-0.5f) + 0.5f;
            return (int) round * 50;
        }
    }

    /**
     * Sets the name text, its colour and the header image from the state type's resource ids.
     */
    public void setup(ThermostatStateType preset) {
        nameText.setText(getResources().getString(preset.getStringResourceId()));
        nameText.setTextColor(getResources().getColor(preset.getColorResourceId()));
        headerImage.setImageResource(preset.getDrawableId());
    }

    /**
     * The parameter type is the fragment, which must therefore implement TemperaturePresetListener
     * to be stored here.
     */
    public void setTemperatureChangedListener(TemperatureSettingsFragment listener)
    {
        temperatureListener = listener;
    }

    final void notifyTemperatureChanged() {
        // Throws if no listener has been set yet.
        temperatureListener.onTemperatureChanged();
    }
}
