/*
 * Sets the regular Open Sans typeface, taken from a shared font cache, right after construction in
 * both constructors that take attributes.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import nl.seldavan.toon.android.helpers.FontCache;

/**
 * Edit text in the app's regular Open Sans face.
 */
public class FontEditText extends EditText {

    public FontEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor isInEditMode is true, so the cache is skipped there and the default
        // face stays.
        if (!isInEditMode()) {
            setTypeface(FontCache.getInstance().getTypeface("fonts/OpenSans-Regular.ttf"));
        }
    }
}
