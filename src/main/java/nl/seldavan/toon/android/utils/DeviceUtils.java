/*
 * Two small static helpers: one checks a device config's type string for a substring, the other
 * plays the slide-right animation.
 */
package nl.seldavan.toon.android.utils;

import android.app.Activity;
import android.content.Context;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;

public class DeviceUtils 

{
	public static boolean isHueLight(DeviceConfig config)
	{
		return config.devType.contains("hue_light");
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public static void applySlideRightTransition(Context context)
	{
		((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	
}
