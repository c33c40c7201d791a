/*
 * Loads a fixed set of bundled font files from the app's assets into Typeface objects and hands
 * them out by asset path. The first getInstance call builds the single instance and reads every
 * font up front through ToonApplication's asset manager, so the application instance must already
 * exist by then. Later calls reuse that instance. Lookups use the exact asset path string as the
 * key.
 */
package nl.seldavan.toon.android.helpers;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

import nl.seldavan.toon.android.ToonApplication;

public class FontCache {
	private static FontCache instance;
	/**
	 * Keys are the asset paths passed to createFromAsset, such as "fonts/OpenSans-Bold.ttf", and
	 * callers must use exactly the same spelling.
	 */
	private Hashtable<String, Typeface> typefaces;

	private FontCache() {
		AssetManager am = ToonApplication.getInstance().getAssets();

		typefaces = new Hashtable<>();
		typefaces.put("fonts/OpenSans-Regular.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Regular.ttf"));
		typefaces.put("fonts/OpenSans-Italic.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Italic.ttf"));
		typefaces.put("fonts/OpenSans-Bold.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Bold.ttf"));
		typefaces.put("fonts/OpenSans-BoldItalic.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-BoldItalic.ttf"));
		typefaces.put("fonts/OpenSans-ExtraBold.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-ExtraBold.ttf"));
		typefaces.put("fonts/EtelkaLightPro.ttf", Typeface.createFromAsset(am, "fonts/EtelkaLightPro.ttf"));
		typefaces.put("fonts/EtelkaLightPro-Italic.ttf", Typeface.createFromAsset(am, "fonts/EtelkaLightPro-Italic.ttf"));
		typefaces.put("fonts/EtelkaLightPro-Bold.ttf", Typeface.createFromAsset(am, "fonts/EtelkaLightPro-Bold.ttf"));
		typefaces.put("fonts/EtelkaLightPro-BoldItalic.ttf", Typeface.createFromAsset(am, "fonts/EtelkaLightPro-BoldItalic.ttf"));
		typefaces.put("fonts/OpenSans-Semibold.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Semibold.ttf"));
		typefaces.put("fonts/OpenSans-Regular.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Regular.ttf"));
		typefaces.put("fonts/OpenSans-Light.ttf", Typeface.createFromAsset(am, "fonts/OpenSans-Light.ttf"));
	}

	public static FontCache getInstance() {
		if (instance == null) instance = new FontCache();
		return instance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Cloning of this singleton is not supported.");
	}

	public Typeface getTypeface(String spec) {
		// Returns null for any path not loaded in the constructor, including one that differs only
		// in letter case.
		return typefaces.get(spec);
	}
}
